/*
 * Holds only the gesture password string; the class does not extend BaseRequest.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：保存手势密码请求
 */
public class SaveGestureLockPwdReq {
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
