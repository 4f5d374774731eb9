package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：响应的公共部分
 * retCode 0 = success; any other code comes with retMsg for the user.
 */
public class BaseRespon {
    private Integer retCode;
    private String retMsg;

    public Integer getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetCode(Integer retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
