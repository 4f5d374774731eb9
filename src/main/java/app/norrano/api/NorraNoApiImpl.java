/*
 * Sends album management requests for the logged-in user and reports each outcome to one listener.
 * Every public method fills a request bean with the current user id from UserSession and its own
 * arguments, serializes it with JsonUtils and posts it through a new HttpClient to a URL from
 * ApiUrls. Its anonymous callback passes a failure message to the matching Fail method. On success
 * it parses the reply body with Gson into a BaseRespon and passes that to the matching Suc method.
 * The listener is the only state kept between calls.
 */
package app.norrano.api;

import account.UserSession;
import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoReq;
import com.mx.brivotor.net.bean.req.DelNorraNoReq;
import com.mx.brivotor.net.bean.req.RenameNorraNoReq;
import com.mx.brivotor.net.bean.req.UpdateAlbumPublishLimitReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.google.gson.Gson;

import java.util.List;

public class NorraNoApiImpl implements NorraNoManageApi {

    /**
     * Set once by the constructor and called from every callback without a null check, so it must
     * not be null when a reply arrives.
     */
    private NorraNoListener apiListener;

    public NorraNoApiImpl(NorraNoListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void deleteAlbum(int albumId) {
        DelNorraNoReq delNorraNoReq = new DelNorraNoReq();
        // The user id is read when the request is built, not when the reply comes back, so a
        // session change in between does not alter what was sent.
        delNorraNoReq.setUserId(UserSession.getInstance().pickUserId());
        delNorraNoReq.setAlbumId(albumId);
        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.delNorraNo(), JsonUtils.toJsonStr(delNorraNoReq), new HttpResponseCallback() {
            @Override
            public void onFailure(final String errMsg) {
                apiListener.onDelAlbumFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                // The success path does not inspect the parsed response, so a reply that reports
                // an error still arrives through onDelAlbumSuc and the listener has to check
                // baseRespon itself.
                BaseRespon baseRespon = new Gson().fromJson(content, BaseRespon.class);
                apiListener.onDelAlbumSuc(baseRespon);
            }
        });
    }

    @Override
    public void exitNorraNo(int albumId) {
        // Leaving builds the same DelNorraNoReq bean with the same fields as deleteAlbum; only the
        // posted URL and the listener methods differ.
        DelNorraNoReq delNorraNoReq = new DelNorraNoReq();
        delNorraNoReq.setUserId(UserSession.getInstance().pickUserId());
        delNorraNoReq.setAlbumId(albumId);
        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.exitNorraNo(), JsonUtils.toJsonStr(delNorraNoReq), new HttpResponseCallback() {
            @Override
            public void onFailure(final String errMsg) {
                apiListener.onExitNorraNoFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon baseRespon = new Gson().fromJson(content, BaseRespon.class);
                apiListener.onExitNorraNoSuc(baseRespon);
            }
        });
    }

    @Override
    public void renameAlbum(final int albumId, final String newName) {
        RenameNorraNoReq req = new RenameNorraNoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        req.setNewName(newName);
        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.renameNorraNo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(final String errMsg) {
                apiListener.onRenameAlbumFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon baseRespon = new Gson().fromJson(content, BaseRespon.class);
                // albumId and newName are final so the callback can capture them. They are echoed
                // to onRenameAlbumSuc, so the listener knows which album and name this reply
                // belongs to without keeping the request.
                apiListener.onRenameAlbumSuc(baseRespon, albumId, newName);
            }
        });
    }

    @Override
    public void addPicListToNorraNo(int albumId, List<AddPicToNorraNoItem> picList) {
        AddPicToNorraNoReq req = new AddPicToNorraNoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        // The list is set on the bean as given and serialized whole; an empty list is still
        // posted.
        req.setPicList(picList);
        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.addPicListToNorraNo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(final String errMsg) {
                apiListener.onAddPicListToNorraNoFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon baseRespon = new Gson().fromJson(content, BaseRespon.class);
                apiListener.onAddPicListToNorraNoSuc(baseRespon);
            }
        });
    }

    @Override
    public void updatePublishLimit(final int albumId, final int publishLimit) {
        UpdateAlbumPublishLimitReq req = new UpdateAlbumPublishLimitReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        req.setPublishLimit(publishLimit);
        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.updateNorraNoPublishLimit(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(final String errMsg) {
                apiListener.onUpdatePublishLimitFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon baseRespon = new Gson().fromJson(content, BaseRespon.class);
                // publishLimit is captured through the final parameter and echoed with the
                // response, so the listener knows which value this reply belongs to.
                apiListener.onUpdatePublishLimitSuc(baseRespon, publishLimit);
            }
        });
    }

    /**
     * Each request method reports to one Suc/Fail pair. Fail receives only the error message. Suc
     * receives the parsed BaseRespon and, for rename and publish-limit changes, the arguments that
     * were sent.
     */
    public interface NorraNoListener {
        void onDelAlbumSuc(BaseRespon baseRespon);

        void onDelAlbumFail(String errMsg);

        void onExitNorraNoSuc(BaseRespon baseRespon);

        void onExitNorraNoFail(String errMsg);

        void onRenameAlbumSuc(BaseRespon baseRespon, int albumId, String newName);

        void onRenameAlbumFail(String errMsg);

        void onAddPicListToNorraNoSuc(BaseRespon baseRespon);

        void onAddPicListToNorraNoFail(String errMsg);

        void onUpdatePublishLimitSuc(BaseRespon baseRespon, int publishLimit);

        void onUpdatePublishLimitFail(String errMsg);
    }
}
