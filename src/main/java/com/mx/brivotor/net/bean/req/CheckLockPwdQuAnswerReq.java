/*
 * Pairs a question id, an int that reads 0 until set, with an answer String that is stored exactly
 * as passed to setAnswer.
 */
package com.mx.brivotor.net.bean.req;

public class CheckLockPwdQuAnswerReq {
    private int quId;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public int getQuId() {
        return quId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuId(int quId) {
        this.quId = quId;
    }
}
