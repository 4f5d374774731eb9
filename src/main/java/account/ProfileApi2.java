/*
 * Changes the current user's profile on the server by uploading an avatar file, saving a nickname
 * or restoring the default avatar. The nickname and restore requests read the user id from
 * UserSession at call time, while the upload sends only the file. Each reply is parsed with Gson
 * and routed to the matching fail/success pair on the listener passed to the constructor.
 */
package account;

import com.google.gson.Gson;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import api.ApiUrls;

import com.mx.brivotor.net.bean.req.RestoreDefAvatarReq;
import com.mx.brivotor.net.bean.req.SaveNickNameReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.UploadAvatarResp;

import java.io.File;

public class ProfileApi2 implements ProfileApi {

    private ProfileListener apiListener;

    public ProfileApi2(ProfileListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void uploadAvatar(File localAvatar) {
        // A null or missing file is reported through the same fail method as network errors, with
        // the fixed text "FileNotFoundException", and no request is sent.
        if (localAvatar == null || !localAvatar.exists()) {
            apiListener.onUploadAvatarFail("FileNotFoundException");
            return;
        }

        HttpClient httpClient = new HttpClient();
        // The file is sent through uploadFile rather than as a JSON body, and no user id is
        // attached here.
        httpClient.uploadFile(ApiUrls.uploadAvatar(), localAvatar, new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onUploadAvatarFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                // This is the only callback in the file that guards its parse. Any exception, from
                // Gson or from onUploadAvatarSuc itself, becomes onUploadAvatarFail with the fixed
                // text "UnsupportedEncodingException" whatever the real cause. A listener whose
                // success method throws therefore also receives a fail call.
                try {
                    UploadAvatarResp uploadAvatarResp = new Gson().fromJson(content, UploadAvatarResp.class);
                    apiListener.onUploadAvatarSuc(uploadAvatarResp);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onUploadAvatarFail("UnsupportedEncodingException");
                }
            }
        });
    }

    @Override
    public void saveNickName(String nickName) {
        SaveNickNameReq saveNickNameReq = new SaveNickNameReq();
        saveNickNameReq.setNickName(nickName);
        // The user id is read when the method is called, so the request targets whoever is signed
        // in at that moment.
        saveNickNameReq.setUserId(UserSession.getInstance().pickUserId());

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.saveNickName(), JsonUtils.toJsonStr(saveNickNameReq),
                new HttpResponseCallback() {
                    @Override
                    public void onFailure(String errMsg) {
                        apiListener.onSaveNickNameFail(errMsg);
                    }

                    @Override
                    public void onSuccess(String content) {
                        // Unlike the upload path, a parse error here propagates out of the
                        // callback instead of reaching onSaveNickNameFail.
                        BaseRespon baseRespon = new Gson().fromJson(content, BaseRespon.class);
                        apiListener.onSaveNickNameSuc(baseRespon);
                    }
                });
    }

    @Override
    public void restoreDefAvatar() {
        RestoreDefAvatarReq req = new RestoreDefAvatarReq();
        // The request carries only the user id, so the server alone decides what the default
        // avatar is.
        req.setUserId(UserSession.getInstance().pickUserId());

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.restoreDefAvatar(), JsonUtils.toJsonStr(req),
                new HttpResponseCallback() {
                    @Override
                    public void onFailure(String errMsg) {
                        apiListener.onRestoreDefAvatarFail(errMsg);
                    }

                    @Override
                    public void onSuccess(String content) {
                        BaseRespon baseRespon = new Gson().fromJson(content, BaseRespon.class);
                        apiListener.onRestoreDefAvatarSuc(baseRespon);
                    }
                });
    }

    /**
     * Each of the three operations has its own fail/success pair; the nickname and restore replies
     * share the BaseRespon type.
     */
    public interface ProfileListener {

        void onRestoreDefAvatarFail(String errMsg);

        void onRestoreDefAvatarSuc(BaseRespon baseRespon);

        void onUploadAvatarFail(String errMsg);

        void onUploadAvatarSuc(UploadAvatarResp uploadAvatarResp);

        void onSaveNickNameFail(String errMsg);

        void onSaveNickNameSuc(BaseRespon baseRespon);
    }
}
