/*
 * Holds an int user id, the encoded name of one picture and a content String. Content is stored as
 * given, so null or empty text is kept unchanged.
 */
package com.mx.brivotor.net.bean.req;

public class EditNorreRiaReq {
    private int userId;
    private String encodeName;
    private String content;

    public String getContent() {
        return content;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public int getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
