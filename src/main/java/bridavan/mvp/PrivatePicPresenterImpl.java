/*
 * Carries out each PrivatePicPresenter operation by delegating it to one of four helpers built in
 * the constructor, and relays their outcomes to one MelveBexPicListener. Deletion goes to
 * MelveBexServiceImpl, removal from all NorraNos to PicShareApiImpl, the local radar search to
 * RadarSearchModel and the private radar search to PicSearchApi. Only the callbacks matching these
 * operations forward to the listener, some under a different name. No method returns a result;
 * outcomes come only through those callbacks.
 */
package bridavan.mvp;

import android.text.TextUtils;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAllPicEncodeNameListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAttrResp;
import com.mx.brivotor.net.bean.resp.pic.RadarSearchPicSummaryDataResp;

import java.util.ArrayList;
import java.util.List;

import album2.MelveBexService;
import album2.MelveBexServiceImpl;
import app.pic.callback.MelveBexPicListener;
import localpic.api.RadarSearchApi;
import localpic.api.RadarSearchModel;
import app.melvebex.bean.PicDateGroup;
import app.search2.PicSearchApi;
import app.search2.RadarSearchCallback;
import app.norrano.api.PicApi;
import app.norrano.api.PicShareApiImpl;

public class PrivatePicPresenterImpl implements PrivatePicPresenter{
    /**
     * Serves deletePrivatePic; only its delete callbacks are relayed.
     */
    private MelveBexService iMelveBexModel;
    /**
     * Serves removePicFromAllNorraNo; only its remove-from-all callbacks are relayed.
     */
    private PicApi iNorraNoPicDetailModel;
    /**
     * Serves radarSearchLocalPicList and reports a single yes/no result.
     */
    private RadarSearchApi iLocalPicDetailModel;
    /**
     * Holds the PicSearchApi that serves radarSearchPrivatePicList; only its radar summary
     * callbacks are relayed.
     */
    private RadarSearchCallback iPrivatePicSearchModel;

    /**
     * All four helpers are built here with callbacks that capture this listener, so every relayed
     * outcome goes to it.
     */
    public PrivatePicPresenterImpl(final MelveBexPicListener listener) {
        iMelveBexModel = new MelveBexServiceImpl(new MelveBexServiceImpl.MelveBexCallback() {
            @Override
            public void onQueryMelveBexPicListFail(String errMsg) {

            }

            @Override
            public void onQueryMelveBexPicListSuc(boolean isRefresh, List<PicDateGroup> melveBexPicsVoList, int totalCount, boolean isAllPicDataLoadCompleted) {

            }

            @Override
            public void onDeleteMelveBexPicFail(String errMsg) {
// The delete error text reaches the listener unchanged.
listener.onDeleteMelveBexPicFail(errMsg);
            }

            @Override
            public void onDeleteMelveBexPicSuc(BaseRespon respon) {
listener.onDeleteMelveBexPicSuc(respon);
            }

            @Override
            public void onRmvMelveBexPicFail(String errMsg) {

            }

            @Override
            public void onRmvMelveBexPicSuc(BaseRespon respon) {

            }

            @Override
            public void onAddPicToMelveBexFail(String msg) {

            }

            @Override
            public void onAddPicToMelveBexSuc(BaseRespon respon) {

            }

            @Override
            public void onQueryPrivateAttrFail(String errMsg) {

            }

            @Override
            public void onQueryPrivateAttrSuc(QueryMelveBexAttrResp resp) {

            }

            @Override
            public void onDelMelveBexFail(String errMsg) {

            }

            @Override
            public void onDelMelveBexSuc(BaseRespon respon) {

            }

            @Override
            public void onRenameMelveBexFail(String errMsg) {

            }

            @Override
            public void onRenameMelveBexSuc(BaseRespon respon, String oldAlbumName, String newAlbumName) {

            }

            @Override
            public void onQueryMelveBexAllPicEncodeNameListFail(String errMsg) {

            }

            @Override
            public void onQueryMelveBexAllPicEncodeNameListSuc(QueryMelveBexAllPicEncodeNameListResp resp) {

            }

            @Override
            public void onCheckPicListExistStatusFail(String errMsg) {

            }

            @Override
            public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {

            }
        });
        iNorraNoPicDetailModel = new PicShareApiImpl(new PicShareApiImpl.PicShareListener() {
            @Override
            public void onRmvPicFromeNorraNoSuc(BaseRespon respon) {

            }

            @Override
            public void onRmvPicFromNorraNoFail(String errMsg) {

            }

            @Override
            public void onQueryMelveBexPicDetailSuc(PicDetailDataResp resp) {

            }

            @Override
            public void onQueryMelveBexPicDetailFail(String errMsg) {

            }

            @Override
            public void onRmvPicFromeAllNorraNoSuc(BaseRespon respon,List<String> encodeNameList, boolean isDelPicInMelveBexSource) {
                // Only the first name is passed on. This fits the single-element list built in
                // removePicFromAllNorraNo. An empty list would throw IndexOutOfBoundsException.
                listener.onRmvPicFromeAllNorraNoSuc(respon,encodeNameList.get(0));

            }

            @Override
            public void onRmvPicFromeAllNorraNoFail(String errMsg) {
// Failure carries only the error text, so the listener cannot tell which name failed; this class
// sends one name per request.
listener.onRmvPicFromeAllNorraNoFail(errMsg);
            }
        });

        iLocalPicDetailModel = new RadarSearchModel(new RadarSearchModel.RadarSearchCallback() {
            @Override
            public void onRadarSearchCompleted(boolean isExistNearbyPics) {
                // Relays whether pictures exist near the given point, under the listener's
                // local-search name.
                listener.onRadarSearchLocalPicCompleted(isExistNearbyPics);
            }
        });
        iPrivatePicSearchModel = new PicSearchApi(new PicSearchApi.PicSearchListener() {
            @Override
            public void onQueryMelveBexPicListSuc(boolean isRefresh, List<PicDateGroup> melveBexPicsVoList, boolean isAllPicDataLoadCompleted) {

            }

            @Override
            public void onQueryMelveBexPicListFail(String errMsg) {

            }

            @Override
            public void onRadarSearchPicSummarySuc(RadarSearchPicSummaryDataResp resp) {
                // Renamed on the way: the listener's method names the MelveBex summary, and the
                // response object is passed through unread.
                listener.onRadarSearchMelveBexPicSummarySuc(resp);
            }

            @Override
            public void onRadarSearchPicSummaryFail(String errMsg) {
listener.onRadarSearchMelveBexPicSummaryFail(errMsg);
            }
        });
    }



    @Override
    public void deletePrivatePic(String picEncodeName) {
        // A null or empty name is left out, so deletePic then receives an empty list rather than a
        // blank name.
        List<String> encodeNameList = new ArrayList<>();
        if (!TextUtils.isEmpty(picEncodeName)){
            encodeNameList.add(picEncodeName);
        }
        iMelveBexModel.deletePic(encodeNameList);
    }

    @Override
    public void radarSearchLocalPicList(String picFilePath, double dblLon, double dblLat) {
        // Path and coordinates go through unchanged; the answer arrives through
        // onRadarSearchLocalPicCompleted.
        iLocalPicDetailModel.radarSearchLocalPicList(picFilePath, dblLon, dblLat);
    }

    @Override
    public void radarSearchPrivatePicList(String targetPicPathMd5, String mPicEncodeName, double dblLon, double dblLat) {
        // The encoded name fills the encodeName position beside the MD5 of the target picture
        // path; the summary arrives through onRadarSearchMelveBexPicSummarySuc or Fail.
        iPrivatePicSearchModel.radarSearchPicListSummaryData(targetPicPathMd5, mPicEncodeName, dblLon, dblLat);
    }

    @Override
    public void removePicFromAllNorraNo(String mPicEncodeName) {
        // Unlike deletePrivatePic, the name is added with no emptiness check, so the list always
        // holds exactly one element, which fits the get(0) in the success callback.
        List<String> encodeNameList = new ArrayList<>();
        encodeNameList.add(mPicEncodeName);
        iNorraNoPicDetailModel.removePicFromAllNorraNo(encodeNameList,false);

    }



}
