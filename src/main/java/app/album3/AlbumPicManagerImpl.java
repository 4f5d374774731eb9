/*
 * Gives a picture screen one entry point to five models: the private-album service, the album-list
 * API, the share-album API, the share-picture API and a local radar search. Each public method
 * hands its arguments to one of these models. Each model reports back through an anonymous
 * callback built in the constructor. Only callbacks for operations this class can start are passed
 * on to the AlbumPicListener; the rest are empty. deletePic and removePicFromAllNorraNo wrap a
 * single name into a list, because the models take lists.
 */
package app.album3;

import android.text.TextUtils;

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

import java.util.ArrayList;
import java.util.List;

import app.melvebex.bean.PicDateGroup;
import app.norrano.api.PicApi;
import app.norrano.api.PicShareApiImpl;
import app.norrano.api.NorraNoApiImpl;
import app.norrano.api.NorraNoManageApi;
import app.album3.listener.AlbumPicListener;
import album2.AlbumListService;
import album2.AlbumApiImpl;
import album2.MelveBexService;
import album2.MelveBexServiceImpl;
import localpic.api.RadarSearchApi;
import localpic.api.RadarSearchModel;

public class AlbumPicManagerImpl implements AlbumPicManager {

    /**
     * Handles add, remove, delete and existence checks for private-album pictures, and its
     * callback forwards exactly these four success/failure pairs.
     */
    private MelveBexService iMelveBexModel;
    /**
     * Used only by createMelveBex here.
     */
    private AlbumListService iQyModel;
    private NorraNoManageApi iNorraNoModel;
    /**
     * Used only by removePicFromAllNorraNo.
     */
    private PicApi iNorraNoPicDetailModel;
    /**
     * Runs the radar search over local pictures and reports a single yes/no result.
     */
    private RadarSearchApi iLocalPicDetailModel;


    /**
     * Every model's callback captures this listener, so all forwarded results go to the listener
     * passed here; it must be non-null because the forwarding callbacks call it without a check.
     */
    public AlbumPicManagerImpl(final AlbumPicListener listener) {

        // Eight of these callbacks are forwarded, each passing the model's response or error text
        // on unchanged.
        iMelveBexModel = new MelveBexServiceImpl(new MelveBexServiceImpl.MelveBexCallback() {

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

            // The callbacks from here down belong to paging, album delete and rename, encode-name
            // and attribute queries; this class starts none of these, so they are left empty.
            @Override
            public void onQueryMelveBexPicListSuc(boolean isRefresh, List<PicDateGroup> melveBexPicsVoList, int totalCount, boolean isAllPicDataLoadCompleted) {

            }

            @Override
            public void onQueryMelveBexPicListFail(String errMsg) {

            }

            @Override
            public void onDelMelveBexSuc(BaseRespon resp) {

            }

            @Override
            public void onDelMelveBexFail(String errMsg) {

            }

            @Override
            public void onRenameMelveBexSuc(BaseRespon resp, String oldName, String newName) {

            }

            @Override
            public void onRenameMelveBexFail(String errMsg) {

            }

            @Override
            public void onQueryMelveBexAllPicEncodeNameListSuc(QueryMelveBexAllPicEncodeNameListResp resp) {

            }

            @Override
            public void onQueryMelveBexAllPicEncodeNameListFail(String errMsg) {

            }

            @Override
            public void onQueryPrivateAttrSuc(QueryMelveBexAttrResp resp) {

            }

            @Override
            public void onQueryPrivateAttrFail(String errMsg) {

            }

        });

        // Of the album-list callbacks only private-album creation is forwarded, because
        // createMelveBex is this model's only use here.
        iQyModel = new AlbumApiImpl(new AlbumApiImpl.AlbumApiListener() {
            @Override
            public void onCreateMelveBexSuc(CreateMelveBexResp resp) {
                listener.onCreateMelveBexSuc(resp);
            }

            @Override
            public void onCreateMelveBexFail(String errMsg) {
                listener.onCreateMelveBexFail(errMsg);
            }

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

        // Only addPicListToNorraNo is issued through this model, so only its two callbacks are
        // forwarded.
        iNorraNoModel = new NorraNoApiImpl(new NorraNoApiImpl.NorraNoListener() {


            @Override
            public void onAddPicListToNorraNoSuc(BaseRespon resp) {
                listener.onAddPicListToNorraNoSuc(resp);
            }

            @Override
            public void onAddPicListToNorraNoFail(String errMsg) {
                listener.onAddPicListToNorraNoFail(errMsg);
            }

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

            // Picture-detail queries and removal from a single share album are never issued from
            // this class, so these callbacks stay empty.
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

                // The listener takes one name, so only the first entry is passed on and the
                // isDelMelveBex flag is dropped. This assumes the list holds at least one
                // name; an empty list would throw IndexOutOfBoundsException here.
                listener.onRmvPicFromeAllNorraNoSuc(resp, encodeNameList.get(0));
            }

            @Override
            public void onRmvPicFromeAllNorraNoFail(String errMsg) {

                listener.onRmvPicFromeAllNorraNoFail(errMsg);
            }

        });


        // The radar callback reports only whether nearby local pictures exist, and it is passed on
        // as the listener's completed event.
        iLocalPicDetailModel = new RadarSearchModel(new RadarSearchModel.RadarSearchCallback() {
            @Override
            public void onRadarSearchCompleted(boolean isExistNearbyPics) {
                listener.onRadarSearchLocalPicCompleted(isExistNearbyPics);

            }
        });


    }


    /**
     * The result returns through the listener's onCreateMelveBexSuc or onCreateMelveBexFail.
     */
    @Override
    public void createMelveBex(String albumName) {
        iQyModel.createMelveBex(albumName);
    }

    @Override
    public void addPicToMelveBex(List<String> picEncodeNameList, String destAlbumName) {
        // The list and the destination name go to the service unchanged; no emptiness check
        // happens here.
        iMelveBexModel.addPicToMelveBex(picEncodeNameList, destAlbumName);
    }

    @Override
    public void deletePic(String picEncodeName) {

        // A new list is built on each call, so the service always receives a list and never null.
        List<String> list = new ArrayList<>();
        // TextUtils.isEmpty covers both null and "", so deletePic(null) or deletePic("") sends an
        // empty list, while deletePic("p1") sends ["p1"]; how the service handles an empty list is
        // up to the service.
        if (!TextUtils.isEmpty(picEncodeName))
            list.add(picEncodeName);
        iMelveBexModel.deletePic(list);


    }

    @Override
    public void addPicListToNorraNo(int norraNoId, List<AddPicToNorraNoItem> picList) {
        // The share-album id and the item list pass through unchanged; the outcome arrives through
        // onAddPicListToNorraNoSuc or onAddPicListToNorraNoFail.
        iNorraNoModel.addPicListToNorraNo(norraNoId, picList);
    }

    @Override
    public void radarSearchLocalPicList(String picFilePath, double dblLon, double dblLat) {
        // The path and both coordinates pass through in the same order; the only result is
        // onRadarSearchLocalPicCompleted.
        iLocalPicDetailModel.radarSearchLocalPicList(picFilePath, dblLon, dblLat);
    }

    @Override
    public void removePic(List<String> picEncodeNameList, String albumName) {
        // Removes pictures from one named private album; the result comes back through
        // onRmvMelveBexPicSuc or onRmvMelveBexPicFail.
        iMelveBexModel.removePic(picEncodeNameList, albumName);
    }

    /**
     * Unlike deletePic, this adds the name without an emptiness check, so a null name is sent as a
     * one-element list. Every call from this class passes false for isDelMelveBex.
     */
    @Override
    public void removePicFromAllNorraNo(String picEncodeName) {
        List<String> list = new ArrayList<>();
        list.add(picEncodeName);
        iNorraNoPicDetailModel.removePicFromAllNorraNo(list, false);
    }

    @Override
    public void checkPicListExistStatus(List<String> encodeNameList) {
        // The outcome arrives as onCheckPicListExistStatusSuc with the model's response, or as the
        // failure message.
        iMelveBexModel.checkPicListExistStatus(encodeNameList);
    }


}
