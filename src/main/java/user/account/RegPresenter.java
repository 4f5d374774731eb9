/*
 * Sends and checks registration verification codes through a RegisterVerCodeApi. Each of its two
 * successes and two failures is relayed to the callback given at construction with the same
 * arguments.
 */
package user.account;

import account.RegisterVerCodeApi;
import account.SmsVerifyApi;

import app.account.callback.RegVerCodeCallback;

import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public class RegPresenter implements RegContract {

    /**
     * Typed as SmsVerifyApi, so only that interface's methods are called on the
     * RegisterVerCodeApi.
     */
    private SmsVerifyApi iRegModel;

    public RegPresenter(RegVerCodeCallback callback) {
        iRegModel = new RegisterVerCodeApi(new RegisterVerCodeApi.RegisterVerCodeListener() {
            @Override
            public void onGetRegVerCodeSuc(GetVerCodeResp getVerCodeResp) {
                callback.onGetRegVerCodeSuc(getVerCodeResp);
            }

            @Override
            public void onGetRegVerCodeFail(String errMsg) {
                callback.onGetRegVerCodeFail(errMsg);
            }

            @Override
            public void onCheckRegVerCodeSuc(ChkVerCodeResp regChkVerCodeResp) {
                callback.onCheckRegVerCodeSuc(regChkVerCodeResp);
            }

            @Override
            public void onCheckRegVerCodeFail(String errMsg) {
                callback.onCheckRegVerCodeFail(errMsg);
            }
        });
    }

    @Override
    public void sendVerificationCode(String phoneNum) {
        iRegModel.sendVerificationCode(phoneNum);
    }

    @Override
    public void checkVerCode(String phoneNum, String verCode) {
        // Nothing checks that a code was sent first; the phone number and code go to the model as
        // given.
        iRegModel.checkVerCode(phoneNum, verCode);
    }
}
