/*
 * Requests and checks a verification code for resetting the login password. Both requests carry
 * the phone number and the user id read from UserSession at call time. Replies are parsed with
 * Gson and passed to the listener given at construction.
 */
package account;

import com.google.gson.Gson;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import api.ApiUrls;

import com.mx.brivotor.net.bean.req.ResetLoginPwdChkVerCodeReq;
import com.mx.brivotor.net.bean.req.ResetLoginPwdGetVerCodeReq;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public class ResetPwdVerCodeApi implements ForgetPwdVerCodeApi {

    private ResetPwdVerCodeListener apiListener;

    public ResetPwdVerCodeApi(ResetPwdVerCodeListener iApiListener) {
        this.apiListener = iApiListener;
    }

    @Override
    public void getVerCode(String phoneNum) {
        ResetLoginPwdGetVerCodeReq req = new ResetLoginPwdGetVerCodeReq();
        req.setPhoneNum(phoneNum);
        // The user id is read when the method is called; if no one is signed in, whatever
        // pickUserId returns is sent.
        req.setUserId(UserSession.getInstance().pickUserId());

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.resetLoginPwdGetVerCode(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onGetVerCodeFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                // The parse is unguarded, so a malformed body throws here rather than calling
                // onGetVerCodeFail.
                GetVerCodeResp getVerCodeResp = new Gson().fromJson(content, GetVerCodeResp.class);
                apiListener.onGetVerCodeSuc(getVerCodeResp);
            }
        });
    }

    @Override
    public void checkVerCode(String phoneNum, String verCode) {
        ResetLoginPwdChkVerCodeReq req = new ResetLoginPwdChkVerCodeReq();
        req.setPhoneNum(phoneNum);
        req.setVerCode(verCode);
        // Both the phone number and the user id go into the check, matching the request that asked
        // for the code.
        req.setUserId(UserSession.getInstance().pickUserId());

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.checkResetLoginPwdVerCode(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                // Results of this check are routed to onCheckRegVerCodeFail and
                // onCheckRegVerCodeSuc, the listener's only check-result pair.
                apiListener.onCheckRegVerCodeFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                ChkVerCodeResp respon = new Gson().fromJson(content, ChkVerCodeResp.class);
                apiListener.onCheckRegVerCodeSuc(respon);
            }
        });
    }

    /**
     * Must be implemented with two methods for requesting the code and two for checking it.
     */
    public interface ResetPwdVerCodeListener {

        void onGetVerCodeFail(String errMsg);

        void onGetVerCodeSuc(GetVerCodeResp getVerCodeResp);

        void onCheckRegVerCodeFail(String errMsg);

        void onCheckRegVerCodeSuc(ChkVerCodeResp chkVerCodeResp);

    }
}
