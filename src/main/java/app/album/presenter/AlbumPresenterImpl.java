/*
 * Connects the private album screen to five service objects. The constructor builds each one with
 * an anonymous callback that relays selected success and failure events to the given
 * MelveBexListener, and each interface method then forwards its arguments unchanged to one of
 * them. The two search calls share the search model, and the existence check, add and delete calls
 * share the album service. Creation, sharing and removal each use their own object. Callbacks with
 * empty bodies drop their events, so the listener hears only the events written out as relays.
 */
package app.album.presenter;

import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAllPicEncodeNameListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAttrResp;
import com.mx.brivotor.net.bean.resp.pic.RadarSearchPicSummaryDataResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import java.util.List;

import app.album.callback.MelveBexListener;
import app.melvebex.bean.PicDateGroup;
import app.search2.PicSearchApi;
import app.search2.RadarSearchCallback;
import app.norrano.api.PicApi;
import app.norrano.api.PicShareApiImpl;
import app.norrano.api.NorraNoApiImpl;
import app.norrano.api.NorraNoManageApi;
import album2.AlbumApiImpl;
import album2.AlbumListService;
import album2.MelveBexService;
import album2.MelveBexServiceImpl;

/**
 * Presenter for the private album screen. Every public method hands its work to one of five models
 * and returns at once. Outcomes reach the MelveBexListener only through the callbacks wired up
 * in the constructor.
 */
public class AlbumPresenterImpl implements AlbumPresenter {

    /**
     * Keyword search and radar search both go through this one object, so they share its callback
     * and its relayed list events.
     */
    private RadarSearchCallback iPrivatePicSearchModel;
    /**
     * Serves checkPicListExistStatus, addPicToMelveBex and deletePic; only the callbacks for those
     * three operations are relayed.
     */
    private MelveBexService iMelveBexModel;
    /**
     * Used only by createMelveBex; of its callbacks, only the two create-album ones reach the
     * listener.
     */
    private AlbumListService iQyModel;
    /**
     * Used only by addPicListToNorraNo.
     */
    private NorraNoManageApi iNorraNoModel;
    /**
     * Used only by removePicFromAllNorraNo; its detail-query callbacks are left empty.
     */
    private PicApi iNorraNoPicDetailModel;

    /**
     * The listener is captured by every relay and never checked here; a null listener lets
     * construction finish but throws NullPointerException when the first relayed event fires. All
     * five fields are assigned in this constructor and nowhere else, so every method can be called
     * once it returns.
     */
    public AlbumPresenterImpl(final MelveBexListener listener) {
        iPrivatePicSearchModel = new PicSearchApi(new PicSearchApi.PicSearchListener() {
            @Override
            public void onQueryMelveBexPicListSuc(boolean isRefresh,
                                                      List<PicDateGroup> melveBexPicsVoList,
                                                      boolean isAllPicDataLoadCompleted) {
                // Forwarded as is; this search-model variant carries no total count, unlike the
                // album service's list callback further down.
                listener.onQueryMelveBexPicListSuc(isRefresh, melveBexPicsVoList, isAllPicDataLoadCompleted);
            }

            @Override
            public void onQueryMelveBexPicListFail(String errMsg) {
                listener.onQueryMelveBexPicListFail(errMsg);
            }

            // Radar summary results stop here; neither this success nor the failure below is
            // passed to the listener.
            @Override
            public void onRadarSearchPicSummarySuc(RadarSearchPicSummaryDataResp resp) {

            }

            @Override
            public void onRadarSearchPicSummaryFail(String errMsg) {

            }
        });

        iMelveBexModel = new MelveBexServiceImpl(new MelveBexServiceImpl.MelveBexCallback() {
            @Override
            public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
                listener.onCheckPicListExistStatusSuc(resp);
            }

            @Override
            public void onCheckPicListExistStatusFail(String errMsg) {
                listener.onCheckPicListExistStatusFail(errMsg);
            }

            @Override
            public void onQueryMelveBexAllPicEncodeNameListSuc(QueryMelveBexAllPicEncodeNameListResp resp) {

            }

            @Override
            public void onQueryMelveBexAllPicEncodeNameListFail(String errMsg) {

            }


            // This variant carries totalCount but is ignored, so list data reaches the listener
            // only from the search model, without a total.
            @Override
            public void onQueryMelveBexPicListSuc(boolean isRefresh, List<PicDateGroup> melveBexPicsVoList, int totalCount, boolean isAllPicDataLoadCompleted) {

            }

            @Override
            public void onQueryMelveBexPicListFail(String errMsg) {

            }

            @Override
            public void onQueryPrivateAttrSuc(QueryMelveBexAttrResp resp) {

            }

            @Override
            public void onQueryPrivateAttrFail(String errMsg) {

            }

            // Album delete, rename and single-picture-remove outcomes are dropped; none of the
            // presenter's methods starts those operations.
            @Override
            public void onDelMelveBexSuc(final BaseRespon resp) {

            }

            @Override
            public void onDelMelveBexFail(final String errMsg) {

            }

            @Override
            public void onAddPicToMelveBexSuc(BaseRespon resp) {
                listener.onAddPicToMelveBexSuc(resp);
            }

            @Override
            public void onAddPicToMelveBexFail(String errMsg) {
                listener.onAddPicToMelveBexFail(errMsg);
            }

            @Override
            public void onRenameMelveBexSuc(BaseRespon resp, String srcAlbumName, String destAlbumName) {

            }

            @Override
            public void onRenameMelveBexFail(String errMsg) {

            }

            @Override
            public void onRmvMelveBexPicSuc(BaseRespon resp) {

            }

            @Override
            public void onRmvMelveBexPicFail(String errMsg) {

            }

            @Override
            public void onDeleteMelveBexPicSuc(BaseRespon resp) {
                listener.onDeleteMelveBexPicSuc(resp);
            }

            @Override
            public void onDeleteMelveBexPicFail(String errMsg) {
                listener.onDeleteMelveBexPicFail(errMsg);
            }
        });


        iQyModel = new AlbumApiImpl(new AlbumApiImpl.AlbumApiListener() {
            @Override
            public void onCreateMelveBexSuc(CreateMelveBexResp resp) {
                listener.onCreateMelveBexSuc(resp);
            }

            @Override
            public void onCreateMelveBexFail(String errMsg) {
                listener.onCreateMelveBexFail(errMsg);
            }

            // Shared-album creation and album or summary list queries are never started from this
            // presenter, so these bodies stay empty.
            @Override
            public void onCreateNorraNoSuc(BaseRespon resp) {

            }

            @Override
            public void onCreateNorraNoFail(String errMsg) {

            }

            @Override
            public void onReqNorraNoListSuc(NorraNoListResp norraNoList) {

            }

            @Override
            public void onReqNorraNoListFail(String errMsg) {

            }

            @Override
            public void onReqMelveBexListSuc(MelveBexListResp resp) {

            }

            @Override
            public void onReqMelveBexListFail(String errMsg) {

            }

            @Override
            public void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp resp) {

            }

            @Override
            public void onQueryAllPicSummaryDataFail(String errMsg) {

            }
        });


        iNorraNoModel = new NorraNoApiImpl(new NorraNoApiImpl.NorraNoListener() {
            @Override
            public void onAddPicListToNorraNoSuc(BaseRespon resp) {
                listener.onAddPicListToNorraNoSuc(resp);
            }

            @Override
            public void onAddPicListToNorraNoFail(String errMsg) {
                listener.onAddPicListToNorraNoFail(errMsg);
            }

            // Rename, publish-limit, exit and delete outcomes for shared albums are ignored; only
            // the add-picture-list events above are relayed.
            @Override
            public void onRenameAlbumSuc(BaseRespon resp, int albumId, String newAlbumName) {

            }

            @Override
            public void onRenameAlbumFail(String errMsg) {

            }

            @Override
            public void onUpdatePublishLimitSuc(BaseRespon resp, int publishLimit) {

            }

            @Override
            public void onUpdatePublishLimitFail(String errMsg) {

            }

            @Override
            public void onExitNorraNoSuc(BaseRespon resp) {

            }

            @Override
            public void onExitNorraNoFail(String errMsg) {

            }

            @Override
            public void onDelAlbumSuc(BaseRespon resp) {

            }

            @Override
            public void onDelAlbumFail(String errMsg) {

            }
        });


        iNorraNoPicDetailModel = new PicShareApiImpl(new PicShareApiImpl.PicShareListener() {
            @Override
            public void onQueryMelveBexPicDetailSuc(PicDetailDataResp resp) {

            }

            @Override
            public void onQueryMelveBexPicDetailFail(String errMsg) {

            }

            @Override
            public void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, List<String> picEncodeNameList, boolean isDelMelveBex) {
                // The isDelMelveBex flag is not passed on. The listener gets only the response
                // and the encoded-name list reported by the model.
                listener.onRmvPicFromeAllNorraNoSuc(resp, picEncodeNameList);
            }

            @Override
            public void onRmvPicFromeAllNorraNoFail(String errMsg) {
                listener.onRmvPicFromeAllNorraNoFail(errMsg);
            }

            @Override
            public void onRmvPicFromeNorraNoSuc(BaseRespon resp) {

            }

            @Override
            public void onRmvPicFromNorraNoFail(String errMsg) {

            }
        });
    }

    @Override
    public void searchMelveBexPicList(PicDateGroup oldestPicsVoItem,
                                          String albumName,
                                          String oldestPicEncodeName,
                                          List<Integer> yearList,
                                          List<String> locationNameList,
                                          List<String> festivalNameList,
                                          List<String> otherKeywordList) {
        // Every filter list is passed as is, with no empty or null check here, so that handling
        // belongs to the search model.
        iPrivatePicSearchModel.searchMelveBexPicList(oldestPicsVoItem, albumName, oldestPicEncodeName, yearList, locationNameList, festivalNameList, otherKeywordList);
    }

    @Override
    public void radarsearchMelveBexPicList(final PicDateGroup oldestPicsVoItem,
                                               final String oldestPicEncodeName,
                                               double dblLon, double dblLat) {
        iPrivatePicSearchModel.radarsearchMelveBexPicList(oldestPicsVoItem, oldestPicEncodeName, dblLon, dblLat);
    }

    @Override
    public void checkPicListExistStatus(List<String> picEncodeNameList) {
        iMelveBexModel.checkPicListExistStatus(picEncodeNameList);
    }

    @Override
    public void addPicListToNorraNo(int destAlbumId, List<AddPicToNorraNoItem> picList) {
        // The interface names this parameter albumId; the value goes straight through as the
        // target shared album's id.
        iNorraNoModel.addPicListToNorraNo(destAlbumId, picList);
    }

    @Override
    public void addPicToMelveBex(List<String> picEncodeNameList, String destAlbumName) {
        iMelveBexModel.addPicToMelveBex(picEncodeNameList, destAlbumName);
    }

    @Override
    public void deletePic(List<String> picEncodeNameList) {
        // The outcome reaches the listener through onDeleteMelveBexPicSuc or
        // onDeleteMelveBexPicFail in the album service relay.
        iMelveBexModel.deletePic(picEncodeNameList);
    }

    @Override
    public void createMelveBex(String albumName) {
        // The result comes back through onCreateMelveBexSuc or onCreateMelveBexFail, the only
        // relayed callbacks of iQyModel.
        iQyModel.createMelveBex(albumName);
    }

    @Override
    public void removePicFromAllNorraNo(List<String> picEncodeNameList) {
        // The second argument is fixed to false, so callers of this presenter cannot choose it.
        iNorraNoPicDetailModel.removePicFromAllNorraNo(picEncodeNameList, false);
    }
}
