/*
 * Runs local picture and video searches through a PicSearchEngine created in the constructor.
 * Keyword search takes the keywords plus two FileItem lists, one inside and one outside the system
 * album, and radar search takes a longitude and a latitude. Both report through one callback,
 * whose day-grouped result list is handed to the listener's onShowSearchResult.
 */
package app.album.presenter;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

import app.album.callback.SearchResultListener;
import app.search2.PicSearchCallback;
import app.search2.PicSearchEngine;
import picture.album.PicDayGroup;

/**
 * @Description:    搜索图片或者视频展示
 */
public class SearchPicPresenterImpl implements SearchPicPresenter {

    private PicSearchCallback iSearchPicModel;

    public SearchPicPresenterImpl(final SearchResultListener listener){
        iSearchPicModel = new PicSearchEngine(new PicSearchEngine.SearchResultListener() {
            @Override
            public void onSearchResult(List<PicDayGroup> localAllPicsVos) {
                // The listener cannot tell keyword results from radar results, and no failure
                // callback exists here.
                listener.onShowSearchResult(localAllPicsVos);
            }
        });
    }

    @Override
    public void search(String keyWords,
                       List<FileItem> inSystemAlbumPicVideoFileItemList,
                       List<FileItem> outOfSystemAlbumPicVideoFileItemList) {
        iSearchPicModel.search(keyWords, inSystemAlbumPicVideoFileItemList, outOfSystemAlbumPicVideoFileItemList);
    }

    @Override
    public void radarSearchLocalPicList(double dblLon, double dblLat) {
        iSearchPicModel.radarSearchLocalPicList(dblLon, dblLat);
    }
}
