/*
 * Holds three question and answer pairs as six independent fields, an int id and a String answer
 * for each of first, second and third. Each pair has its own getter and setter pair.
 */
package com.mx.brivotor.net.bean.req;

public class SaveLockPwdQuReq {
    /**
     * Each id reads 0 and each answer reads null until set. Nothing here stops two slots from
     * holding the same question id.
     */
    private int firstQuId;
    /**
     * Each answer is stored exactly as passed, with no trimming or case change.
     * CheckLockPwdQuAnswerReq carries a single pair of this kind.
     */
    private String firstQuAnswer;
    private int secondQuId;
    private String secondQuAnswer;
    private int thirdQuId;
    private String thirdQuAnswer;

    public String getFirstQuAnswer() {
        return firstQuAnswer;
    }

    public int getFirstQuId() {
        return firstQuId;
    }

    public String getSecondQuAnswer() {
        return secondQuAnswer;
    }

    public int getSecondQuId() {
        return secondQuId;
    }

    public String getThirdQuAnswer() {
        return thirdQuAnswer;
    }

    public int getThirdQuId() {
        return thirdQuId;
    }

    public void setFirstQuAnswer(String firstQuAnswer) {
        this.firstQuAnswer = firstQuAnswer;
    }

    public void setFirstQuId(int firstQuId) {
        this.firstQuId = firstQuId;
    }

    public void setSecondQuAnswer(String secondQuAnswer) {
        this.secondQuAnswer = secondQuAnswer;
    }

    public void setSecondQuId(int secondQuId) {
        this.secondQuId = secondQuId;
    }

    public void setThirdQuAnswer(String thirdQuAnswer) {
        this.thirdQuAnswer = thirdQuAnswer;
    }

    public void setThirdQuId(int thirdQuId) {
        this.thirdQuId = thirdQuId;
    }
}
