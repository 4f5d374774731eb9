/*
 * Requests an SMS verification code for registration and then checks it, sending only the phone
 * number and, for the check, the code. Unlike the reset-password requests in this package, no user
 * id is attached. Replies are parsed with Gson and passed to the listener given at construction.
 */
package account;

import com.google.gson.Gson;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import api.ApiUrls;

import com.mx.brivotor.net.bean.req.CheckVerCodeReq;
import com.mx.brivotor.net.bean.req.GetVerCodeReq;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public class RegisterVerCodeApi implements SmsVerifyApi {
    private RegisterVerCodeListener apiListener;

    public RegisterVerCodeApi(RegisterVerCodeListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void sendVerificationCode(String phoneNum) {
        GetVerCodeReq getVerCodeReq = new GetVerCodeReq();
        // The phone number is the whole request; it is not validated here, so an empty or null
        // number goes to the server as given.
        getVerCodeReq.setPhoneNum(phoneNum);

        HttpClient httpClient = new HttpClient();
        // The request goes to the registration endpoint from ApiUrls; the reply is delivered
        // asynchronously through the callback.
        httpClient.post(ApiUrls.getRegVerCode(), JsonUtils.toJsonStr(getVerCodeReq), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onGetRegVerCodeFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                // There is no guard around the parse, so a body Gson cannot read throws from the
                // callback instead of reaching the fail method.
                GetVerCodeResp getVerCodeResp = new Gson().fromJson(content, GetVerCodeResp.class);
                apiListener.onGetRegVerCodeSuc(getVerCodeResp);
            }
        });
    }

    @Override
    public void checkVerCode(String phoneNum, String verCode) {
        CheckVerCodeReq checkVerCodeReq = new CheckVerCodeReq();
        checkVerCodeReq.setPhoneNum(phoneNum);
        // The check resends the phone number with the code, so the caller must supply the same
        // number it used to request the code.
        checkVerCodeReq.setVerCode(verCode);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.checkRegVerCode(), JsonUtils.toJsonStr(checkVerCodeReq), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onCheckRegVerCodeFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                ChkVerCodeResp chkVerCodeResp = new Gson().fromJson(content, ChkVerCodeResp.class);
                apiListener.onCheckRegVerCodeSuc(chkVerCodeResp);
            }
        });
    }

    /**
     * Separate fail/success pairs for requesting and for checking the code.
     */
    public interface RegisterVerCodeListener {

        void onCheckRegVerCodeFail(String errMsg);

        void onCheckRegVerCodeSuc(ChkVerCodeResp chkVerCodeResp);

        void onGetRegVerCodeFail(String errMsg);

        void onGetRegVerCodeSuc(GetVerCodeResp getVerCodeResp);
    }
}
