/*
 * Passes the registration password save to a RegisterRequester and relays its success or failure
 * to the callback given at construction.
 */
package user.account;

import account.RegisterRequester;
import account.RegisterSavePwdApi;

import app.account.callback.SaveLoginPwdCallback;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public class RegSaveLoginPwdPresenter implements RegSaveLoginPwdContract {

    private RegisterSavePwdApi iRegSaveLoginPwdModel;

    public RegSaveLoginPwdPresenter(SaveLoginPwdCallback callback) {
        iRegSaveLoginPwdModel = new RegisterRequester(new RegisterRequester.RegisterListener() {
            @Override
            public void onSaveLoginPwdSuc(BaseRespon baseRespon) {
                callback.onSaveLoginPwdSuc(baseRespon);
            }

            @Override
            public void onSaveLoginPwdFail(String errMsg) {
                callback.onSaveLoginPwdFail(errMsg);
            }
        });
    }

    @Override
    public void saveRegLoginPwd(String phoneNum, String verCode, String pwd, String unionId) {
        // All four values, including unionId, are forwarded in order without checks; a null
        // unionId reaches the model as null.
        iRegSaveLoginPwdModel.saveRegLoginPwd(phoneNum, verCode, pwd,unionId);
    }
}
