/*
 * Sends the current user id, the MD5 of a login password and a reason to the close-account
 * password check endpoint. The parsed BaseRespon or the failure content goes to a
 * VerifyLoginPwdListener.
 */
package account;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import api.ApiUrls;
import app.util.JsonUtils;
import com.mx.brivotor.net.bean.req.CloseAccPwdVerReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import app.util.Md5Utils;
import com.google.gson.Gson;

public class VerifyLoginPwdApi implements LoginPwdVerifier {
    private VerifyLoginPwdListener iApiListener;

    public VerifyLoginPwdApi(VerifyLoginPwdListener iApiListener){
        this.iApiListener = iApiListener;
    }

    /**
     * 验证登录密码
     * @param pwd
     */
    @Override
    public void verifyLoginPwd(final String pwd, final String reason) {
        final CloseAccPwdVerReq req = new CloseAccPwdVerReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        // The password is hashed the same way as in loginByPwd before it is sent.
        req.setLoginPwd(Md5Utils.getMD5(pwd));
        req.setReason(reason);

        new HttpClient().post(ApiUrls.closeAccPwdVer(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                getListener(VerifyLoginPwdApi.this).onVerifyLoginPwdFail(content);
            }

            @Override
            public void onSuccess(String content) {
                // HTTP success only means the call completed; the listener must inspect the
                // response to know whether the check passed.
                BaseRespon resp = new Gson().fromJson(content, BaseRespon.class);
                getListener(VerifyLoginPwdApi.this).onVerifyLoginPwdSuc(resp);
            }
        });
    }

    /**
     * Static accessor that the anonymous callbacks use with VerifyLoginPwdApi.this.
     */
    public static VerifyLoginPwdListener getListener(VerifyLoginPwdApi who){
        return who.iApiListener;
    }

    public interface VerifyLoginPwdListener {
        void onVerifyLoginPwdSuc(BaseRespon resp);
        void onVerifyLoginPwdFail(String errMsg);
    }
}
