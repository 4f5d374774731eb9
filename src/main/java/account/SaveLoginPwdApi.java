/*
 * Saves a new login password by posting the phone number, the verification code, the new password
 * and the current user id from UserSession as one JSON body. The reply is parsed into BaseRespon
 * and passed, together with any failure text, to the listener given at construction.
 */
package account;

import com.google.gson.Gson;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import api.ApiUrls;

import com.mx.brivotor.net.bean.req.ResetLoginPwdSavePwdReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;

public class SaveLoginPwdApi implements LoginPwdSaveApi {

    private SaveLoginPwdListener apiListener;

    public SaveLoginPwdApi(SaveLoginPwdListener iApiListener) {
        this.apiListener = iApiListener;
    }

    @Override
    public void saveLoginPwd(String phoneNum, String verCode, String newPwd) {
        ResetLoginPwdSavePwdReq req = new ResetLoginPwdSavePwdReq();
        req.setPhoneNum(phoneNum);
        req.setVerCode(verCode);
        // The password is placed in the request exactly as passed in; this class does not
        // transform or check it.
        req.setPwd(newPwd);
        // The user id is read at call time, alongside the code the caller obtained earlier.
        req.setUserId(UserSession.getInstance().pickUserId());

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.saveResetLoginPwd(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onSaveLoginPwdFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                // The parse is unguarded, so an unreadable body throws from the callback.
                BaseRespon respon = new Gson().fromJson(content, BaseRespon.class);
                apiListener.onSaveLoginPwdSuc(respon);
            }
        });
    }

    public interface SaveLoginPwdListener {

        void onSaveLoginPwdFail(String errMsg);

        void onSaveLoginPwdSuc(BaseRespon baseRespon);
    }
}
