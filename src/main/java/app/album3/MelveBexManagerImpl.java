/*
 * Serves the private-album screen. Each public method hands its arguments unchanged to one of four
 * models and returns nothing. The outcome reaches the MelveBexListener later, through the matching
 * success or failure callback. All four models are built together in the constructor, and each
 * gets its own anonymous callback that captures the listener; the models share no state through
 * this class. Paging, attribute, rename and delete requests all go through the private-album
 * service, so most calls are routed there.
 */
package app.album3;

import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAllPicEncodeNameListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAttrResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import java.util.List;

import app.melvebex.bean.PicDateGroup;
import app.norrano.api.PicApi;
import app.norrano.api.PicShareApiImpl;
import app.norrano.api.NorraNoApiImpl;
import app.norrano.api.NorraNoManageApi;
import app.album3.listener.MelveBexListener;
import album2.AlbumListService;
import album2.AlbumApiImpl;
import album2.MelveBexService;
import album2.MelveBexServiceImpl;

/**
 * Full private-album front end. Every MelveBexService result is relayed to the
 * MelveBexListener. The album-list, share-album and picture-detail models are used only to
 * create albums, add pictures to a share album and remove pictures from all share albums.
 */
public class MelveBexManagerImpl implements MelveBexManager {

    /**
     * Target of nine of the twelve public methods; all of its callbacks are forwarded.
     */
    private MelveBexService iMelveBexModel;
    /**
     * Used only by createMelveBex.
     */
    private AlbumListService iQyModel;
    /**
     * Used only by addPicListToNorraNo.
     */
    private NorraNoManageApi iNorraNoModel;
    /**
     * Used only by removePicFromAllNorraNo.
     */
    private PicApi iNorraNoPicDetailModel;


    /**
     * The listener must be non-null, since every forwarding callback below calls it without a
     * check.
     */
    public MelveBexManagerImpl(final MelveBexListener listener) {

        iMelveBexModel = new MelveBexServiceImpl(new MelveBexServiceImpl.MelveBexCallback() {
            // The refresh flag, the grouped pictures, the total count and the all-loaded flag are
            // passed on in the same order, so any paging decision is left to the listener.
            @Override
            public void onQueryMelveBexPicListSuc(boolean isRefresh, List<PicDateGroup> melveBexPicsVoList, int totalCount, boolean isAllPicDataLoadCompleted) {
                listener.onQueryMelveBexPicListSuc(isRefresh, melveBexPicsVoList, totalCount, isAllPicDataLoadCompleted);
            }

            @Override
            public void onQueryMelveBexPicListFail(String errMsg) {
                listener.onQueryMelveBexPicListFail(errMsg);
            }

            @Override
            public void onQueryPrivateAttrSuc(QueryMelveBexAttrResp resp) {
                listener.onQueryPrivateAttrSuc(resp);
            }

            @Override
            public void onQueryPrivateAttrFail(String errMsg) {
                listener.onQueryPrivateAttrFail(errMsg);
            }

            // Both names travel with the success, so the listener can match the result to the
            // album without keeping its own record of the request.
            @Override
            public void onRenameMelveBexSuc(BaseRespon resp, String oldName, String newName) {
                listener.onRenameMelveBexSuc(resp,oldName,newName);
            }

            @Override
            public void onRenameMelveBexFail(String errMsg) {
                listener.onRenameMelveBexFail(errMsg);
            }

            // Only the response is forwarded; the isDelPic flag given to deleteMelveBex is not
            // echoed back here.
            @Override
            public void onDelMelveBexSuc(BaseRespon resp) {
                listener.onDelMelveBexSuc(resp);
            }

            @Override
            public void onDelMelveBexFail(String errMsg) {
                listener.onDelMelveBexFail(errMsg);
            }

            @Override
            public void onRmvMelveBexPicSuc(BaseRespon resp) {
                listener.onRmvMelveBexPicSuc(resp);
            }

            @Override
            public void onRmvMelveBexPicFail(String errMsg) {
                listener.onRmvMelveBexPicFail(errMsg);
            }

            @Override
            public void onDeleteMelveBexPicSuc(BaseRespon resp) {
                listener.onDeleteMelveBexPicSuc(resp);
            }

            @Override
            public void onDeleteMelveBexPicFail(String errMsg) {
                listener.onDeleteMelveBexPicFail(errMsg);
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
            public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
                listener.onCheckPicListExistStatusSuc(resp);
            }

            @Override
            public void onCheckPicListExistStatusFail(String errMsg) {
                listener.onCheckPicListExistStatusFail(errMsg);
            }

            @Override
            public void onQueryMelveBexAllPicEncodeNameListSuc(QueryMelveBexAllPicEncodeNameListResp resp) {
                listener.onQueryMelveBexAllPicEncodeNameListSuc(resp);
            }

            @Override
            public void onQueryMelveBexAllPicEncodeNameListFail(String errMsg) {
                listener.onQueryMelveBexAllPicEncodeNameListFail(errMsg);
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

            // Share-album creation and both list requests are never started from this class, so
            // these callbacks stay empty; only private-album creation is forwarded above.
            @Override
            public void onCreateNorraNoSuc(BaseRespon resp) {

            }

            @Override
            public void onCreateNorraNoFail(String errMsg) {

            }

            @Override
            public void onReqMelveBexListSuc(MelveBexListResp resp) {

            }

            @Override
            public void onReqMelveBexListFail(String errMsg) {

            }

            @Override
            public void onReqNorraNoListSuc(NorraNoListResp resp) {

            }

            @Override
            public void onReqNorraNoListFail(String errMsg) {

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

            // Share-album delete, exit, rename and publish-limit changes are not issued here, so
            // only the add-pictures pair above is forwarded.
            @Override
            public void onDelAlbumSuc(BaseRespon resp) {

            }

            @Override
            public void onDelAlbumFail(String errMsg) {

            }

            @Override
            public void onExitNorraNoSuc(BaseRespon resp) {

            }

            @Override
            public void onExitNorraNoFail(String errMsg) {

            }

            @Override
            public void onRenameAlbumSuc(BaseRespon resp, int albumId, String newName) {

            }

            @Override
            public void onRenameAlbumFail(String errMsg) {

            }


            @Override
            public void onUpdatePublishLimitSuc(BaseRespon resp, int newPublishLimit) {

            }

            @Override
            public void onUpdatePublishLimitFail(String errMsg) {

            }
        });

        iNorraNoPicDetailModel = new PicShareApiImpl(new PicShareApiImpl.PicShareListener() {

            // Detail queries and removal from a single share album are not used by this class;
            // only the remove-from-all pair is forwarded.
            @Override
            public void onQueryMelveBexPicDetailSuc(PicDetailDataResp resp) {
            }

            @Override
            public void onQueryMelveBexPicDetailFail(String errMsg) {
            }


            @Override
            public void onRmvPicFromeNorraNoSuc(BaseRespon resp) {

            }

            @Override
            public void onRmvPicFromNorraNoFail(String errMsg) {

            }

            @Override
            public void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, List<String> encodeNameList, boolean isDelMelveBex) {

                // Unlike AlbumPicManagerImpl, this passes the whole name list and the
                // isDelMelveBex flag to the listener, so a multi-picture batch is reported
                // with every name.
                listener.onRmvPicFromeAllNorraNoSuc(resp, encodeNameList, isDelMelveBex);
            }

            // The failure carries only a message, so the listener is not told which names or which
            // isDelMelveBex value the failed request used.
            @Override
            public void onRmvPicFromeAllNorraNoFail(String errMsg) {

                listener.onRmvPicFromeAllNorraNoFail(errMsg);
            }

        });

    }


    @Override
    public void createMelveBex(String albumName) {
        // The result arrives through onCreateMelveBexSuc or onCreateMelveBexFail, on the same
        // listener that receives the service's results.
        iQyModel.createMelveBex(albumName);
    }

    @Override
    public void addPicToMelveBex(List<String> picEncodeNameList, String destAlbumName) {
        iMelveBexModel.addPicToMelveBex(picEncodeNameList, destAlbumName);
    }

    @Override
    public void deletePic(List<String> encodeNameList) {
        // Unlike AlbumPicManagerImpl.deletePic, this sends the caller's list to the service as
        // given, without filtering empty names.
        iMelveBexModel.deletePic(encodeNameList);
    }

    @Override
    public void queryMelveBexPicList(PicDateGroup oldestPicsVoItem, String albumName, String oldestPicEncodeName) {
        // The oldest group and the oldest encode name are passed through unchanged; how they
        // select the page is up to the service, and the page comes back through
        // onQueryMelveBexPicListSuc.
        iMelveBexModel.queryMelveBexPicList(oldestPicsVoItem, albumName, oldestPicEncodeName);
    }

    @Override
    public void deleteMelveBex(String albumName, boolean isDelPic) {
        // The isDelPic flag is passed on untouched, and the service decides what it does.
        iMelveBexModel.deleteMelveBex(albumName, isDelPic);
    }

    @Override
    public void renameMelveBex(String oldName, String newName) {
        // The result arrives through onRenameMelveBexSuc with both names, or through
        // onRenameMelveBexFail.
        iMelveBexModel.renameMelveBex(oldName, newName);
    }

    @Override
    public void addPicListToNorraNo(int norraNoId, List<AddPicToNorraNoItem> picList) {
        // The outcome arrives through onAddPicListToNorraNoSuc or onAddPicListToNorraNoFail.
        iNorraNoModel.addPicListToNorraNo(norraNoId, picList);
    }

    @Override
    public void removePic(List<String> picEncodeNameList, String albumName) {
        iMelveBexModel.removePic(picEncodeNameList, albumName);
    }

    @Override
    public void removePicFromAllNorraNo(List<String> picEncodeNameList, boolean isDelMelveBex) {
        // Here the caller chooses isDelMelveBex and may pass several names, whereas
        // AlbumPicManagerImpl always sends one name with false.
        iNorraNoPicDetailModel.removePicFromAllNorraNo(picEncodeNameList, isDelMelveBex);
    }

    @Override
    public void queryMelveBexAttr(String albumName) {
        // Attributes come back as a QueryMelveBexAttrResp through onQueryPrivateAttrSuc, a
        // callback whose name differs from this method's.
        iMelveBexModel.queryMelveBexAttr(albumName);
    }

    @Override
    public void queryMelveBexAllPicEncodeNameList(String albumName) {
        // The result arrives through onQueryMelveBexAllPicEncodeNameListSuc with the model's
        // response.
        iMelveBexModel.queryMelveBexAllPicEncodeNameList(albumName);
    }

    @Override
    public void checkPicListExistStatus(List<String> encodeNameList) {
        // As in AlbumPicManagerImpl, the result arrives through onCheckPicListExistStatusSuc or
        // onCheckPicListExistStatusFail.
        iMelveBexModel.checkPicListExistStatus(encodeNameList);
    }
}
