/*
 * Verification code response adding the text message send time as an unparsed string.
 */
package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：获取验证码响应
 */
public class GetVerCodeResp extends BaseRespon {
    private String smsSendTime;

    public String getSmsSendTime() {
        return smsSendTime;
    }

    public void setSmsSendTime(String smsSendTime) {
        this.smsSendTime = smsSendTime;
    }
}
