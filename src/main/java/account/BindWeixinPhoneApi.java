/*
 * Posts a phone number and union id as JSON to one endpoint to request a verification code, and
 * the number, code and union id to another to check that code. Each call builds its own HttpClient
 * and request bean, so nothing is shared between them except the listener given to the
 * constructor. Each reply body is parsed with Gson and handed to that listener, with a separate
 * fail and success method for each request.
 */
package account;

import com.google.gson.Gson;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import api.ApiUrls;

import com.mx.brivotor.net.bean.req.BindWeixinCheckVerCodeReq;
import com.mx.brivotor.net.bean.req.BindWeixinGetVerCodeReq;
import com.mx.brivotor.net.bean.resp.BindWeixinChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public class BindWeixinPhoneApi implements PhoneVerCodeApi {


    //成员变量
    private BindWeixinPhoneListener iApiListener;

    public BindWeixinPhoneApi(BindWeixinPhoneListener iApiListener) {
        this.iApiListener = iApiListener;
    }

    @Override
    public void sendVerificationCode(String phoneNum, String unionId) {
        BindWeixinGetVerCodeReq req = new BindWeixinGetVerCodeReq();
        req.setPhoneNum(phoneNum);
        req.setUnionId(unionId);

        HttpClient httpClient = new HttpClient();
        // The request bean is serialized to JSON as the post body; the result reaches the caller
        // only through this callback, never as a return value.
        httpClient.post(ApiUrls.weixinBindPhoneGetPhoneVerCode(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                iApiListener.onGetVerCodeFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                // No try/catch surrounds this parse, so a body Gson cannot read throws from the
                // callback instead of reaching onGetVerCodeFail.
                GetVerCodeResp getVerCodeResp = new Gson().fromJson(content, GetVerCodeResp.class);
                iApiListener.onGetVerCodeSuc(getVerCodeResp);
            }
        });
    }

    @Override
    public void checkVerCode(String phoneNum, String verCode, String unionId) {
        BindWeixinCheckVerCodeReq req = new BindWeixinCheckVerCodeReq();
        req.setPhoneNum(phoneNum);
        req.setVerCode(verCode);
        req.setUnionId(unionId);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.weixinBindPhoneCheckPhoneVerCode(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                iApiListener.onCheckVerCodeFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                BindWeixinChkVerCodeResp chkVerCodeResp = new Gson().fromJson(content, BindWeixinChkVerCodeResp.class);
                iApiListener.onCheckVerCodeSuc(chkVerCodeResp);
            }
        });
    }

    /**
     * One fail/success pair per request; each fail method gets the error text from HttpClient
     * unchanged.
     */
    public interface BindWeixinPhoneListener {

        void onGetVerCodeFail(String errMsg);

        void onGetVerCodeSuc(GetVerCodeResp getVerCodeResp);

        void onCheckVerCodeFail(String errMsg);

        void onCheckVerCodeSuc(BindWeixinChkVerCodeResp chkVerCodeResp);
    }
}
