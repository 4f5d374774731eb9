/*
 * Fetches an album's moment list and sets download or scan limits on pictures. Each call posts a
 * JSON request with the session user id and returns the Gson-parsed result to one listener. A
 * refresh is a call with a null oldest share time. When a refresh succeeds with retCode 0, the
 * moment list is sorted in place and its first two items are saved as that album's cache through
 * AlbumPicListCache. If the list is empty, the cache is cleared instead. The limit calls hand tag
 * and limit back to the listener so it can match each reply to its request.
 */
package app.norrano.api;

import com.mx.brivotor.net.bean.req.QueryMomentListReq;
import com.mx.brivotor.net.bean.req.SetPicDownloadSrcLimitReq;
import com.mx.brivotor.net.bean.req.SetPicScanSrcLimitReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.MomentItem;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMomentListResp;

import java.util.ArrayList;
import java.util.List;

import account.UserSession;
import api.ApiUrls;
import app.media.util.ListSorter;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import com.google.gson.Gson;

public class MomentApiImpl implements MomentApi{

    private MomentListener apiListener;

    public MomentApiImpl(MomentListener apiListener){
        this.apiListener = apiListener;
    }

    private MomentListener getApiListener(){
        return apiListener;
    }

    @Override
    public void queryMomentList(int albumId, String oldestMomentShareTime){
        QueryMomentListReq req = new QueryMomentListReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        // A null value marks a refresh, and only that case updates the cache below.
        req.setOldestMomentShareTime(oldestMomentShareTime);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.queryMomentList(), JsonUtils.toJsonStr(req), new HttpResponseCallback(){
            @Override
            public void onFailure(String errMsg){
                getApiListener().onQueryMomentListFail(errMsg);
            }

            @Override
            public void onSuccess(String content){
                NorraNoMomentListResp resp = new Gson().fromJson(content, NorraNoMomentListResp.class);
                // Paged loads skip the cache entirely, and so do replies whose retCode is not 0.
                // getRetCode() is unboxed here, so the reply must include a retCode.
                if(oldestMomentShareTime == null && resp.getRetCode().intValue() == 0){
                    if(resp.getMomentList() != null && !resp.getMomentList().isEmpty()){
                        List<MomentItem> momentItemList = resp.getMomentList();
                        // The list is sorted before the first two items are taken. The cache
                        // therefore keeps the two that come first in ListSorter's order, and the
                        // listener also receives the sorted list.
                        ListSorter.sortMomentItemList(momentItemList);
                        resp.setMomentList(momentItemList);

                        List<MomentItem> momentItemList_cache = new ArrayList<>();
                        // Copies at most two items. With five moments, idx reaches 2 after the
                        // second add and the loop breaks. With one moment, the loop ends after a
                        // single add.
                        int idx = 0;
                        for(MomentItem tmpMi : resp.getMomentList()){
                            momentItemList_cache.add(tmpMi);
                            idx++;
                            if(idx >= 2){
                                break;
                            }
                        }

                        // A new response is built instead of trimming resp, so the full list still
                        // reaches the listener. The copy gets retCode 0 and its own message, and
                        // it keeps the join-applicant flag from the real reply.
                        NorraNoMomentListResp resp_cache = new NorraNoMomentListResp();
                        resp_cache.setMomentList(momentItemList_cache);
                        resp_cache.setHasJoinApplicant(resp.isHasJoinApplicant());
                        resp_cache.setRetCode(Integer.valueOf(0));
                        resp_cache.setRetMsg("cache suc");
                        String cacheJsonStr = JsonUtils.toJsonStr(resp_cache);

                        // Saving replaces any earlier cache file for this album.
                        AlbumPicListCache.saveAlbumPicListCacheData(albumId, cacheJsonStr);

                    }else{
                        // A null or empty list clears the album's cache, because
                        // saveAlbumPicListCacheData deletes the file and returns early on a null
                        // string.
                        AlbumPicListCache.saveAlbumPicListCacheData(albumId, null);
                    }
                }
                // Called for every parsed reply, whether or not it was cached. The original
                // oldestMomentShareTime is passed along so the listener can tell a refresh from a
                // paged load.
                getApiListener().onQueryMomentListSuc(resp, oldestMomentShareTime);
            }
        });

    }

    @Override
    public void setPicDownloadSrcLimit(int tag, int albumId, List<String> picEncodeNameList, int limit){

        SetPicDownloadSrcLimitReq req = new SetPicDownloadSrcLimitReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        req.setEncodeNameList(picEncodeNameList);
        req.setLimit(limit);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.setNorraNoPicDownloadSrcLimit(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg){
                // tag and limit are not in the reply, so they are taken from the call, which lets
                // the listener match this failure to its request.
                getApiListener().onSetPicDownloadSrcLimitFail(errMsg, tag, limit);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon respon = new Gson().fromJson(content, BaseRespon.class);
                getApiListener().onSetPicDownloadSrcLimitSuc(respon, tag, limit);
            }
        });
    }

    @Override
    public void setPicScanSrcLimit(int tag, int albumId, List<String> picEncodeNameList, int limit){
        SetPicScanSrcLimitReq req = new SetPicScanSrcLimitReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        req.setEncodeNameList(picEncodeNameList);
        req.setLimit(limit);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.setNorraNoPicScanSrcLimit(), JsonUtils.toJsonStr(req), new HttpResponseCallback(){
            @Override
            public void onFailure(String errMsg){
                getApiListener().onSetPicScanSrcLimitFail(errMsg, tag, limit);
            }

            @Override
            public void onSuccess(String content){
                BaseRespon resp = new Gson().fromJson(content, BaseRespon.class);
                getApiListener().onSetPicScanSrcLimitSuc(resp, tag, limit);
            }
        });
    }

    /**
     * Each Fail callback receives the error text, and each Suc callback receives the parsed reply
     * together with the values taken from the call.
     */
    public interface MomentListener{
        void onQueryMomentListFail(String errMsg);
        void onQueryMomentListSuc(NorraNoMomentListResp resp, String oldestMomentShareTime);

        void onSetPicDownloadSrcLimitFail(String errMsg, int tag, int limit);
        void onSetPicDownloadSrcLimitSuc(BaseRespon respon, int tag, int limit);

        void onSetPicScanSrcLimitFail(String errMsg, int tag, int limit);
        void onSetPicScanSrcLimitSuc(BaseRespon resp, int tag, int limit);
    }
}
