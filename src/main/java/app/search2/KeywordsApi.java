/*
 * Fetches the search keywords for an album over HTTP and passes the decoded result or an error
 * message to the listener given at construction. The request is built from the current session's
 * user id and the album name, then sent as JSON. The callback decodes the body with Gson.
 */
package app.search2;

import com.mx.brivotor.net.bean.req.QuerySearchKeywordsReq;
import com.mx.brivotor.net.bean.resp.pic.SearchKeywordsResp;

import account.UserSession;

import api.ApiUrls;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;

import app.util.JsonUtils;

public class KeywordsApi implements PrivateKeywordCallback {

    /**
     * Receives every outcome of a keyword query. It is used without a null check, so a listener
     * must be supplied before any query runs.
     */
    private KeywordsListener iApiListener;

    public KeywordsApi(KeywordsListener listener) {
        this.iApiListener = listener;
    }

    public interface KeywordsListener {
        void onQuerySearchKeywordsSuc(SearchKeywordsResp resp);

        void onQuerySearchKeywordsFail(String errMsg);
    }

    @Override
    public void queryPrivatePicListSearchKeywords(String albumName) {
        QuerySearchKeywordsReq keywordsReq = new QuerySearchKeywordsReq();
        keywordsReq.setUserId(UserSession.getInstance().pickUserId());
        keywordsReq.setAlbumName(albumName);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.queryMelveBexAllPicSearchKeyWordList(), JsonUtils.toJsonStr(keywordsReq), new HttpResponseCallback() {
            @Override
            public void onFailure(String errorMsg) {
                iApiListener.onQuerySearchKeywordsFail(errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                Gson gsonUtil = new Gson();
                SearchKeywordsResp keywordsResp;
                try {
                    keywordsResp = gsonUtil.fromJson(response, SearchKeywordsResp.class);
                } catch (JsonParseException e) {
                    iApiListener.onQuerySearchKeywordsFail(e.getMessage());
                    return;
                }
                iApiListener.onQuerySearchKeywordsSuc(keywordsResp);
            }
        });
    }
}
