/*
 * Sends a gesture-lock password to the server and reports either the parsed reply or the failure
 * text to a listener set at construction. The password goes into the request bean unchanged.
 */
package gesture;

import com.mx.brivotor.net.bean.req.SaveGestureLockPwdReq;
import com.mx.brivotor.net.bean.resp.SaveGestureLockPwdResp;

import app.util.JsonUtils;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import api.ApiUrls;
import com.google.gson.Gson;

public class SaveGestureLockPwdClientImpl implements SaveGestureLockPwdClient{

    public interface SaveGestureLockPwdListener{
        void onSaveGestureLockPwdSuc(SaveGestureLockPwdResp resp);
        void onSaveGestureLockPwdFail(String hint);
    }

    private SaveGestureLockPwdListener apiListener;

    public SaveGestureLockPwdClientImpl(SaveGestureLockPwdListener listener){
        this.apiListener = listener;
    }

    @Override
    public void saveGestureLockPwd(String pwd) {
        SaveGestureLockPwdReq req = new SaveGestureLockPwdReq();
        req.setPwd(pwd);
        // Both callbacks call the listener without a check, so it must not be null.
        new HttpClient().post(ApiUrls.saveGestureLockPwd(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                apiListener.onSaveGestureLockPwdFail(content);
            }

            @Override
            public void onSuccess(String content) {
                // Malformed JSON makes Gson throw here, so neither listener method runs.
                SaveGestureLockPwdResp resp = new Gson().fromJson(content,SaveGestureLockPwdResp.class);
                apiListener.onSaveGestureLockPwdSuc(resp);
            }
        });
    }
}
