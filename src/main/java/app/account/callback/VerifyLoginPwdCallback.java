/*
 * Reports verifying the login password as a base response or an error message.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public interface VerifyLoginPwdCallback {
    public void onVerifyLoginPwdSuc(BaseRespon  resp);
    public void onVerifyLoginPwdFail(String errorMsg);
}
