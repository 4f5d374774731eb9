/*
 * Passes a login password save to a SaveLoginPwdApi and forwards its success or failure to the
 * listener given at construction.
 */
package user.account;

import account.LoginPwdSaveApi;
import account.SaveLoginPwdApi;

import app.account.callback.SaveLoginPwdListener;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public class SetLoginPwdPresenter implements SetLoginPwdContract {

    private LoginPwdSaveApi model;

    public SetLoginPwdPresenter(SaveLoginPwdListener callback) {
        // The constructor parameter is an app-level SaveLoginPwdListener, distinct from the nested
        // SaveLoginPwdApi.SaveLoginPwdListener built here.
        model = new SaveLoginPwdApi(new SaveLoginPwdApi.SaveLoginPwdListener() {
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
    public void saveLoginPwd(String phoneNum, String verCode, String pwd) {
        model.saveLoginPwd(phoneNum, verCode, pwd);
    }

}
