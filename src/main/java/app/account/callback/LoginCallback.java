/*
 * Reports login steps: fetching a login verification code, then logging in by password, by code or
 * by Weixin, where each successful login delivers a LoginResp.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import com.mx.brivotor.net.bean.resp.LoginResp;

public interface LoginCallback {
    public void onGetLoginVerCodeSuc(GetVerCodeResp  resp);
    public void onGetLoginVerCodeFail(String errorMsg);

    public void onPwdLoginSuc(LoginResp  resp);
    public void onPwdLoginFail(String errorMsg);

    public void onVerCodeLoginSuc(LoginResp resp);
    public void onVerCodeLoginFail(String errorMsg);

    /**
     * Weixin success alone also carries a separate description string beside the response.
     */
    public void onWeixinLoginSuc(LoginResp loginResp, String errRespDesc);
    public void onWeixinLoginFail(String errorMsg);

}
