/*
 * Delivers a search keywords query result, or an error message on failure.
 */
package app.album.callback;

import com.mx.brivotor.net.bean.resp.pic.SearchKeywordsResp;

public interface SearchKeywordsListener {

    public void onQuerySearchKeywordsSuc(SearchKeywordsResp searchKeywordsResp);

    public void onQuerySearchKeywordsFail(String errMsg);
}
