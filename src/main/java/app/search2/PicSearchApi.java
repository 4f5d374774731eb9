/*
 * Sends photo search requests over HTTP and reports the results to one listener: a radar summary
 * query around a coordinate, a radar photo list query and a keyword or filter photo list query.
 * Each request carries the current session user id, is serialized to JSON and posted, and its
 * response is decoded with Gson. The two list queries share the same success handling. A zero
 * return code yields parsed date groups plus first-page and end-of-list flags. Any other code, or
 * any exception, reaches the list failure callback. Paging works by the caller passing back the
 * oldest encoded name and the previous date group.
 */
package app.search2;

import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.net.bean.req.RadarSearchPicListDetailDataReq;
import com.mx.brivotor.net.bean.req.RadarSearchPicListSummaryDataReq;
import com.mx.brivotor.net.bean.req.SearchPicListDetailDataReq;
import com.mx.brivotor.net.bean.resp.pic.PicDetailItem;
import com.mx.brivotor.net.bean.resp.pic.QueryPicListDetailDataResp;
import com.mx.brivotor.net.bean.resp.pic.RadarSearchPicSummaryDataResp;

import account.UserSession;

import album2.PicListParser;

import api.ApiUrls;

import com.google.gson.Gson;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;

import app.melvebex.bean.PicDateGroup;

import app.util.JsonUtils;

import java.util.List;

public class PicSearchApi implements RadarSearchCallback {

    /**
     * Single sink for every outcome. Summary results go to the radar summary methods and both list
     * queries go to the shared list methods, so the listener cannot tell which list query produced
     * a result.
     */
    private PicSearchListener apiListener;

    public PicSearchApi(PicSearchListener apiListener) {
        this.apiListener = apiListener;
    }

    public interface PicSearchListener {

        void onQueryMelveBexPicListSuc(boolean isFirstPage, List<PicDateGroup> headerAndPicList, boolean isEnd);

        void onQueryMelveBexPicListFail(String errMsg);

        void onRadarSearchPicSummarySuc(RadarSearchPicSummaryDataResp resp);

        void onRadarSearchPicSummaryFail(String errMsg);
    }

    @Override
    public void radarSearchPicListSummaryData(String targetPicPathMd5, String encodeName, double longitude, double latitude) {
        // The radius is read from the cache on each call, so a changed radar radius applies to the
        // next request.
        RadarSearchPicListSummaryDataReq req = new RadarSearchPicListSummaryDataReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        //查询半径
        req.setRadius(CacheInfoTool.pickRadarSearchRadius());
        req.setEncodeName(encodeName);
        //经度
        req.setLongitude(longitude);
        //纬度
        req.setLatitude(latitude);
        //参照照片的路径md5
        req.setTargetPicPathMd5(targetPicPathMd5);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.radarSearchPicSummaryDataServlet(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onRadarSearchPicSummaryFail(errMsg);
            }

            @Override
            public void onSuccess(String response) {
                // Any exception, including one thrown by the listener's success method, lands in
                // the catch. It produces a failure callback with a fixed service-error message
                // instead of the parser's message.
                try {
                    Gson gsonUtil = new Gson();
                    RadarSearchPicSummaryDataResp resp = gsonUtil.fromJson(response, RadarSearchPicSummaryDataResp.class);
                    apiListener.onRadarSearchPicSummarySuc(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onRadarSearchPicSummaryFail("网络请求失败，服务异常");
                }
            }
        });
    }

    @Override
    public void radarsearchMelveBexPicList(final PicDateGroup picDateGroup, String oldestPicEncodeName,
                                                double longitude, double latitude) {
        // Pages backwards from oldestPicEncodeName within the cached radius. Unlike the summary
        // request, it sends no target photo hash and no encode name.
        RadarSearchPicListDetailDataReq req = new RadarSearchPicListDetailDataReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setOldestPicEncodeName(oldestPicEncodeName);
        req.setRadius(CacheInfoTool.pickRadarSearchRadius());
        req.setLongitude(longitude);
        req.setLatitude(latitude);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.radarSearchMelveBexPicList(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errorMsg) {
                apiListener.onQueryMelveBexPicListFail(errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Gson gsonUtil = new Gson();
                    QueryPicListDetailDataResp resp = gsonUtil.fromJson(response, QueryPicListDetailDataResp.class);
                    if (resp.getRetCode() == 0) {
                        // A null previous group marks the first page. Callers therefore pass null
                        // on the initial request and the last received group afterwards.
                        boolean isFirstPage = picDateGroup == null ? true : false;

                        List<PicDetailItem> picDetailItemList = resp.getItems();
                        boolean isEnd = false;
                        // Pages hold up to 240 items. A response of 240 items means more may
                        // follow, while 239, zero or a missing list marks the end. For example, a
                        // first response of 240 gives isEnd false, and a follow-up of 15 gives
                        // true.
                        if (picDetailItemList == null || picDetailItemList.isEmpty() || resp.getItems().size() < 240) {
                            isEnd = true;
                        }
                        // The previous group is handed to the parser together with the new items,
                        // and the parser's output is what the listener receives as
                        // headerAndPicList.
                        List<PicDateGroup> headerPicList = PicListParser.parsePicDetailItemList(picDateGroup, resp.getItems());
                        apiListener.onQueryMelveBexPicListSuc(isFirstPage, headerPicList, isEnd);
                    } else {
                        apiListener.onQueryMelveBexPicListFail(resp.getRetMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onQueryMelveBexPicListFail("网络请求失败，服务异常");
                }
            }
        });
    }


    @Override
    public void searchMelveBexPicList(final PicDateGroup picDateGroup,
                                          String albumName, String oldestPicEncodeName,
                                          List<Integer> yearList, List<String> locationNameList,
                                          List<String> festivalNameList, List<String> otherKeywordList) {
        // Filters are copied onto the request exactly as given, including null lists. No
        // empty-list normalization happens here.
        SearchPicListDetailDataReq detailDataReq = new SearchPicListDetailDataReq();
        detailDataReq.setUserId(UserSession.getInstance().pickUserId());
        detailDataReq.setAlbumName(albumName);
        detailDataReq.setOldestPicEncodeName(oldestPicEncodeName);

        detailDataReq.setYearList(yearList);
        detailDataReq.setFestivalNameList(festivalNameList);
        detailDataReq.setLocationNameList(locationNameList);

        detailDataReq.setOtherKeywordList(otherKeywordList);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.searchMelveBexPicList(), JsonUtils.toJsonStr(detailDataReq), new HttpResponseCallback() {
            @Override
            public void onFailure(String errorMsg) {
                apiListener.onQueryMelveBexPicListFail(errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Gson gsonUtil = new Gson();
                    QueryPicListDetailDataResp resp = gsonUtil.fromJson(response, QueryPicListDetailDataResp.class);
                    if (resp.getRetCode() == 0) {
                        // Same first-page, end-of-list and parsing rules as the radar list query,
                        // including the 240-item page threshold.
                        boolean isFirstPage = picDateGroup == null ? true : false;

                        List<PicDetailItem> picDetailItemList = resp.getItems();
                        boolean isEnd = false;
                        if (picDetailItemList == null || picDetailItemList.isEmpty() || resp.getItems().size() < 240) {
                            isEnd = true;
                        }
                        List<PicDateGroup> headerPicList = PicListParser.parsePicDetailItemList(picDateGroup, resp.getItems());
                        apiListener.onQueryMelveBexPicListSuc(isFirstPage, headerPicList, isEnd);
                    } else {
                        apiListener.onQueryMelveBexPicListFail(resp.getRetMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onQueryMelveBexPicListFail("网络请求失败，服务异常");
                }
            }
        });
    }
}
