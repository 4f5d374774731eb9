/*
 * Forwards each login request to a LoginRequester and relays its results to the callback given at
 * construction. There are four requests: sending a code, code login, password login and unionId
 * login. Each has a success and a failure listener method, and each one calls the callback method
 * of the same name with the same arguments.
 */
package user.account;

import account.LoginApi;
import account.LoginRequester;

import app.account.callback.LoginCallback;

import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import com.mx.brivotor.net.bean.resp.LoginResp;

public class LoginPresenter implements LoginContract {

    private LoginApi iLoginModel;

    public LoginPresenter(LoginCallback callback) {
        // The model is created once per presenter, so all requests from one presenter share one
        // listener and one callback.
        iLoginModel = new LoginRequester(new LoginRequester.LoginListener() {
            @Override
            public void onPwdLoginSuc(LoginResp loginResp) {
                callback.onPwdLoginSuc(loginResp);
            }

            @Override
            public void onPwdLoginFail(String errMsg) {
                callback.onPwdLoginFail(errMsg);
            }

            @Override
            public void onGetLoginVerCodeSuc(GetVerCodeResp getVerCodeResp) {
                callback.onGetLoginVerCodeSuc(getVerCodeResp);
            }

            @Override
            public void onGetLoginVerCodeFail(String errMsg) {
                callback.onGetLoginVerCodeFail(errMsg);
            }

            @Override
            public void onVerCodeLoginSuc(LoginResp loginResp) {
                callback.onVerCodeLoginSuc(loginResp);
            }

            @Override
            public void onVerCodeLoginFail(String errMsg) {
                callback.onVerCodeLoginFail(errMsg);
            }

            @Override
            public void onWeixinLoginSuc(LoginResp loginResp, String unionId) {
                // The unionId is handed on to the callback unchanged, alongside the response.
                callback.onWeixinLoginSuc(loginResp, unionId);
            }

            @Override
            public void onWeixinLoginFail(String errMsg) {
                callback.onWeixinLoginFail(errMsg);
            }
        });
    }

    @Override
    public void sendVerificationCode(String phoneNum) {
        iLoginModel.sendVerificationCode(phoneNum);
    }

    @Override
    public void loginByVerificationCode(String phoneNum, String verCode) {
        // The parameter is named verCode here but verficationCode in the contract; only its
        // position matters for the call.
        iLoginModel.loginByVerificationCode(phoneNum, verCode);
    }

    @Override
    public void loginByPwd(String phoneNum, String pwd) {
        iLoginModel.loginByPwd(phoneNum, pwd);
    }

    @Override
    public void loginByWeixin(String unionId) {
        // The unionId is passed on unchanged; the presenter validates none of its arguments.
        iLoginModel.loginByWeixin(unionId);
    }
}
