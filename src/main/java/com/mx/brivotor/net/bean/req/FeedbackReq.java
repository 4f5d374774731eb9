/*
 * Holds the feedback text and a contact string. It does not extend BaseRequest, so it carries no
 * user id.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：意见反馈请求
 */
public class FeedbackReq {
    private String content;
    private String contact;

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
