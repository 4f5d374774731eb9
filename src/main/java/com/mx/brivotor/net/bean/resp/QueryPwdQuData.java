/*
 * Describes one security question: its id, its text, and its type, which tells whether the answer
 * is text or a date. It does not extend BaseRespon, so it has no retCode or retMsg of its own.
 */
package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：一个密保问题（type 0 = 文字答案，1 = 日期答案）
 */
public class QueryPwdQuData {
    private int id;
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
