/*
 * Relays a keyword lookup for one private album to a KeywordsApi built in the constructor. Its
 * success response or error message goes straight back to the SearchKeywordsListener, with nothing
 * added or filtered.
 */
package app.album.presenter;

import com.mx.brivotor.net.bean.resp.pic.SearchKeywordsResp;

import app.album.callback.SearchKeywordsListener;
import app.search2.KeywordsApi;
import app.search2.PrivateKeywordCallback;

public class SearchKeywordsPresenterImpl implements SearchKeywordsPresenter {

    private PrivateKeywordCallback iSearchKeywordsModel;

    /**
     * The listener is not checked; a null one fails only when a result or error is relayed.
     */
    public SearchKeywordsPresenterImpl(final SearchKeywordsListener listener){
        iSearchKeywordsModel = new KeywordsApi(new KeywordsApi.KeywordsListener() {
            @Override
            public void onQuerySearchKeywordsSuc(SearchKeywordsResp resp) {
                listener.onQuerySearchKeywordsSuc(resp);
            }

            @Override
            public void onQuerySearchKeywordsFail(String errMsg) {
                listener.onQuerySearchKeywordsFail(errMsg);
            }
        });
    }

    @Override
    public void queryPrivatePicListSearchKeywords(String albumName) {
        iSearchKeywordsModel.queryPrivatePicListSearchKeywords(albumName);
    }
}
