/*
 * Holds five values for one phone change: an int user id, the old and new phone numbers, a
 * verification code and the login password.
 */
package com.mx.brivotor.net.bean.req;

public class RebindPhoneChkVerCodeReq {
    private int userId;
    /**
     * oldPhoneNum and newPhoneNum are independent Strings that read null by default. Nothing here
     * checks that both are set or that they differ.
     */
    private String oldPhoneNum;
    private String newPhoneNum;
    private String verCode;
    /**
     * Kept as the String passed to setLoginPwd, unchanged.
     */
    private String loginPwd;

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getNewPhoneNum() {
        return newPhoneNum;
    }

    public String getOldPhoneNum() {
        return oldPhoneNum;
    }

    public int getUserId() {
        return userId;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setNewPhoneNum(String newPhoneNum) {
        this.newPhoneNum = newPhoneNum;
    }

    public void setOldPhoneNum(String oldPhoneNum) {
        this.oldPhoneNum = oldPhoneNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
