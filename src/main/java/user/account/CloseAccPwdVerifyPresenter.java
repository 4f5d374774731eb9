/*
 * Passes a password check to VerifyLoginPwdApi and relays its success or failure, unchanged, to
 * the callback given at construction.
 */
package user.account;

import account.LoginPwdVerifier;
import account.VerifyLoginPwdApi;

import app.account.callback.VerifyLoginPwdCallback;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public class CloseAccPwdVerifyPresenter implements CloseAccPwdVerifyContract {

    private LoginPwdVerifier iCloseAccPwdVerModel;

    public CloseAccPwdVerifyPresenter(VerifyLoginPwdCallback callback) {
        // The listener keeps the callback reference; a null callback fails only when a result is
        // delivered, not here.
        iCloseAccPwdVerModel = new VerifyLoginPwdApi(new VerifyLoginPwdApi.VerifyLoginPwdListener() {
            @Override
            public void onVerifyLoginPwdSuc(BaseRespon baseRespon) {
                callback.onVerifyLoginPwdSuc(baseRespon);
            }

            @Override
            public void onVerifyLoginPwdFail(String errMsg) {
                callback.onVerifyLoginPwdFail(errMsg);
            }
        });
    }

    @Override
    public void verifyLoginPwd(String password, String closeReason) {
        iCloseAccPwdVerModel.verifyLoginPwd(password, closeReason);
    }
}
