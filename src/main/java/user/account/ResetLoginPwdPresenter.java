/*
 * Requests and checks login-password-reset verification codes through a ResetPwdVerCodeApi,
 * relaying each result to the callback given at construction.
 */
package user.account;

import account.ForgetPwdVerCodeApi;
import account.ResetPwdVerCodeApi;

import app.account.callback.RegisterVerCodeCallback;

import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public class ResetLoginPwdPresenter implements ResetLoginPwdContract {

    private ForgetPwdVerCodeApi iResetLoginPwdModel;

    public ResetLoginPwdPresenter(RegisterVerCodeCallback callback) {
        // Check results arrive through methods named for registration codes, onCheckRegVerCode*,
        // and are forwarded to the callback methods of the same names.
        iResetLoginPwdModel = new ResetPwdVerCodeApi(new ResetPwdVerCodeApi.ResetPwdVerCodeListener() {
            @Override
            public void onGetVerCodeSuc(GetVerCodeResp getVerCodeResp) {
                callback.onGetVerCodeSuc(getVerCodeResp);
            }

            @Override
            public void onGetVerCodeFail(String errMsg) {
                callback.onGetVerCodeFail(errMsg);
            }

            @Override
            public void onCheckRegVerCodeSuc(ChkVerCodeResp chkVerCodeResp) {
                callback.onCheckRegVerCodeSuc(chkVerCodeResp);
            }

            @Override
            public void onCheckRegVerCodeFail(String errMsg) {
                callback.onCheckRegVerCodeFail(errMsg);
            }
        });
    }

    @Override
    public void getVerCode(String phoneNum) {
        iResetLoginPwdModel.getVerCode(phoneNum);
    }

    @Override
    public void checkVerCode(String phoneNum, String verCode) {
        // Like getVerCode, this only delegates; outcomes reach the caller through the callback,
        // never as a return value.
        iResetLoginPwdModel.checkVerCode(phoneNum, verCode);
    }
}
