/*
 * Binds a phone number to a weixinUnionId by sending and checking verification codes through a
 * BindWeixinPhoneApi. Its two successes and two failures are relayed to the callback given at
 * construction.
 */
package user.account;

import account.BindWeixinPhoneApi;
import account.PhoneVerCodeApi;

import app.account.callback.BindWeixinVerCodeCallback;

import com.mx.brivotor.net.bean.resp.BindWeixinChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public class ThirdAppBindPhonePresenter implements ThirdAppBindPhoneContract {

    private PhoneVerCodeApi iThirdAppBindPhoneModel;

    public ThirdAppBindPhonePresenter(BindWeixinVerCodeCallback callback) {
        iThirdAppBindPhoneModel = new BindWeixinPhoneApi(new BindWeixinPhoneApi.BindWeixinPhoneListener() {
            @Override
            public void onGetVerCodeSuc(GetVerCodeResp getVerCodeResp) {
                callback.onGetVerCodeSuc(getVerCodeResp);
            }

            @Override
            public void onGetVerCodeFail(String errMsg) {
                callback.onGetVerCodeFail(errMsg);
            }

            @Override
            public void onCheckVerCodeSuc(BindWeixinChkVerCodeResp chkVerCodeResp) {
                // A successful check carries a BindWeixinChkVerCodeResp rather than the
                // ChkVerCodeResp used by the other code-check presenters.
                callback.onCheckVerCodeSuc(chkVerCodeResp);
            }

            @Override
            public void onCheckVerCodeFail(String errMsg) {
                callback.onCheckVerCodeFail(errMsg);
            }
        });
    }

    @Override
    public void sendVerificationCode(String phoneNum, String weixinUnionId) {
        iThirdAppBindPhoneModel.sendVerificationCode(phoneNum, weixinUnionId);
    }

    @Override
    public void checkVerCode(String phoneNum, String verCode, String weixinUnionId) {
        // The weixinUnionId is passed with both the send and the check; this presenter keeps none
        // of it between calls.
        iThirdAppBindPhoneModel.checkVerCode(phoneNum, verCode, weixinUnionId);
    }

}
