/*
 * Reports four account checks (getting a verification code, checking it, checking a phone number,
 * checking the login password), each as a success taking the response or a failure taking an error
 * message.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.CheckLoginPwdResp;
import com.mx.brivotor.net.bean.resp.CheckPhoneNumResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public interface AccountVerifyCallback {
    void onGetVerCodeSuc(GetVerCodeResp resp);
    void onGetVerCodeFail(String errorMsg);

    void onCheckVerCodeSuc(ChkVerCodeResp resp);
    void onCheckVerCodeFail(String errorMsg);

    void onCheckPhoneNumSuc(CheckPhoneNumResp resp);
    void onCheckPhoneNumFail(String errorMsg);

    void onCheckLoginPwdSuc(CheckLoginPwdResp resp);
    void onCheckLoginPwdFail(String errorMsg);
}
