/*
 * Handles picture requests for the logged-in user: the detail query for one shared picture,
 * removal of a picture list from one album, and removal from every album. Each result goes to one
 * PicShareListener. A detail reply cached here is the one that PicInfoCache.readPicInfo can later
 * load by the same encode name.
 */
package app.norrano.api;

import account.UserSession;
import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import com.mx.brivotor.net.bean.req.QueryMelveBexPicDetailReq;
import com.mx.brivotor.net.bean.req.RmvPicFromAllNorraNoReq;
import com.mx.brivotor.net.bean.req.RmvPicFromNorraNoReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;
import com.google.gson.Gson;

import java.util.List;

/**
 * Follows the same request, post and callback pattern as NorraNoApiImpl. Detail queries also
 * write successful replies to PicInfoCache.
 */
public class PicShareApiImpl implements PicApi {

    /**
     * Called from every callback without a null check, so it must be set before any reply arrives.
     */
    private PicShareListener apiListener;

    public PicShareApiImpl(PicShareListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void queryPicDetailInfo(int picShareUserId, final String picEncodeName) {
        QueryMelveBexPicDetailReq req = new QueryMelveBexPicDetailReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setEncodeName(picEncodeName);
        req.setPicShareUserId(picShareUserId);
        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.queryMelveBexPicDetailInfo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(final String errMsg) {
                apiListener.onQueryMelveBexPicDetailFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                PicDetailDataResp resp = new Gson().fromJson(content, PicDetailDataResp.class);
                // The listener is told before the cache is written, so a read inside
                // onQueryMelveBexPicDetailSuc finds at most an earlier cached copy, not this
                // reply.
                apiListener.onQueryMelveBexPicDetailSuc(resp);
                // Only a reply with return code 0 and a non-null item is cached; error replies or
                // empty items leave any earlier cached file in place.
                if (resp.getRetCode() == 0 && resp.getItem() != null) {
                    // The unmodified response text is stored rather than a re-serialized resp, so
                    // the file holds exactly what the server sent.
                    PicInfoCache.savePicInfoJsonStr(picEncodeName, content);
                }
            }
        });
    }

    @Override
    public void removePic(int albumId, final List<String> picEncodeNameList) {
        RmvPicFromNorraNoReq req = new RmvPicFromNorraNoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        // The list is serialized as given; an empty list is still posted.
        req.setEncodeNameList(picEncodeNameList);
        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.rmvPicListFromNorraNo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(final String errMsg) {
                apiListener.onRmvPicFromNorraNoFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon resp = new Gson().fromJson(content, BaseRespon.class);
                apiListener.onRmvPicFromeNorraNoSuc(resp);
            }
        });
    }

    /**
     * isDelMelveBex is not sent to the server. It is only passed back to the listener with the
     * names on success.
     */
    @Override
    public void removePicFromAllNorraNo(final List<String> picEncodeNameList, final boolean isDelMelveBex) {
        RmvPicFromAllNorraNoReq req = new RmvPicFromAllNorraNoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        // Unlike removePic, no album id is set on this request.
        req.setEncodeNameList(picEncodeNameList);
        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.rmvPicListFromAllNorraNo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(final String errMsg) {
                apiListener.onRmvPicFromeAllNorraNoFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon resp = new Gson().fromJson(content, BaseRespon.class);
                // picEncodeNameList is final so the callback can hand the same list reference back
                // to the listener.
                apiListener.onRmvPicFromeAllNorraNoSuc(resp, picEncodeNameList, isDelMelveBex);
            }
        });
    }

    public interface PicShareListener {
        void onQueryMelveBexPicDetailSuc(PicDetailDataResp resp);

        void onQueryMelveBexPicDetailFail(String msg);

        void onRmvPicFromeNorraNoSuc(BaseRespon resp);

        void onRmvPicFromNorraNoFail(String msg);

        void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, List<String> picEncodeNameList, boolean isDelMelveBex);

        void onRmvPicFromeAllNorraNoFail(String msg);
    }
}
