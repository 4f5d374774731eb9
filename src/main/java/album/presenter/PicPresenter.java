/*
 * Drives the picture summary screen through two models. PicGrouper groups a list of file items by
 * day and counts pictures and videos, and AlbumApiImpl runs the summary query. Results from both
 * reach the same PicSummaryCallback, so that callback receives grouping results and query outcomes
 * separately. Of the API listener's events, only the summary query's success and failure are
 * passed on.
 */
package album.presenter;

import app.album.FileDataCallback;
import app.album.PicGrouper;
import app.callback.PicSummaryCallback;

import album2.AlbumApiImpl;
import album2.AlbumListService;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import picture.album.PicDayGroup;

import java.util.List;

public class PicPresenter implements PicView {
    private AlbumListService iQyModel;
    /**
     * Holds the PicGrouper that refreshPicData feeds.
     */
    private FileDataCallback iSystemAlbumPicModel;

    public PicPresenter(final PicSummaryCallback callback) {
        iSystemAlbumPicModel = new PicGrouper(new PicGrouper.MergeCallback() {
            @Override
            public void dataMergeCompleted(List<PicDayGroup> localAllPicsVos, int picCountOfCurrentAlbum, int videoCountOfCurrentAlbum) {
                // The day groups and both counts pass through unchanged; the last argument is
                // always false for results that come from this grouping path.
                callback.onDataRefreshCompleted(localAllPicsVos, picCountOfCurrentAlbum, videoCountOfCurrentAlbum, false);
            }
        });

        iQyModel = new AlbumApiImpl(new AlbumApiImpl.AlbumApiListener() {
            @Override
            public void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp queryPicSummaryDataResp) {
                callback.onQueryAllPicSummaryDataSuc(queryPicSummaryDataResp);
            }

            @Override
            public void onQueryAllPicSummaryDataFail(String errMessage) {
                callback.onQueryAllPicSummaryDataFail(errMessage);
            }

            @Override
            public void onCreateMelveBexFail(String errMessage) {

            }

            @Override
            public void onCreateMelveBexSuc(CreateMelveBexResp createMelveBexResp) {

            }

            @Override
            public void onCreateNorraNoFail(String errMsg) {

            }

            @Override
            public void onCreateNorraNoSuc(BaseRespon baseRespon) {

            }

            @Override
            public void onReqMelveBexListFail(String errMsg) {
            }

            @Override
            public void onReqMelveBexListSuc(MelveBexListResp melveBexListResp) {

            }

            @Override
            public void onReqNorraNoListFail(String errMsg) {

            }

            @Override
            public void onReqNorraNoListSuc(NorraNoListResp norraNoListResp) {

            }
        });
    }

    @Override
    public void queryAllPicSummaryData() {
        // The answer comes back through onQueryAllPicSummaryDataSuc or
        // onQueryAllPicSummaryDataFail, not as a return value.
        iQyModel.queryAllPicSummaryData();
    }

    @Override
    public void refreshPicData(List<FileItem> inSystemAlbumPicVideoFileItemList, boolean isSelectStatus) {
        // Hands the list and selection flag to the grouper, whose result reaches the callback
        // through dataMergeCompleted.
        iSystemAlbumPicModel.refreshData(inSystemAlbumPicVideoFileItemList, isSelectStatus);
    }
}
