/*
 * Turns the two NorraNoPicPresenter requests into calls on two services and relays their outcomes
 * to the NorraNoListener given at construction. Existence checks go to a MelveBexServiceImpl and
 * adding pictures goes to a NorraNoApiImpl. Each service is built with an anonymous callback that
 * forwards the success and failure for its request to the listener. Neither request returns
 * anything, so callers learn the result only through the listener.
 */
package bridavan.mvp;

import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAllPicEncodeNameListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAttrResp;

import java.util.List;

import album2.MelveBexService;
import album2.MelveBexServiceImpl;
import app.pic.callback.NorraNoListener;
import app.melvebex.bean.PicDateGroup;
import app.norrano.api.NorraNoApiImpl;
import app.norrano.api.NorraNoManageApi;

public class NorraNoPresenterImpl implements NorraNoPicPresenter {
    /**
     * Serves checkPicListExistStatus; built in the constructor with the callback that relays
     * existence-check outcomes.
     */
    private MelveBexService iMelveBexModel;
    /**
     * Serves addPicListToNorraNo; its callback relays the add outcome.
     */
    private NorraNoManageApi iNorraNoModel;


    public NorraNoPresenterImpl(NorraNoListener listener) {
        // In this callback only onCheckPicListExistStatusFail and onCheckPicListExistStatusSuc
        // reach the listener; the other handlers have empty bodies.
        iMelveBexModel = new MelveBexServiceImpl(new MelveBexServiceImpl.MelveBexCallback() {
            @Override
            public void onQueryMelveBexPicListFail(String errMsg) {

            }

            @Override
            public void onQueryMelveBexPicListSuc(boolean isRefresh, List<PicDateGroup> melveBexPicsVoList, int totalCount, boolean isAllPicDataLoadCompleted) {

            }

            @Override
            public void onDeleteMelveBexPicFail(String errMsg) {

            }

            @Override
            public void onDeleteMelveBexPicSuc(BaseRespon respon) {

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
// The error text is passed on unchanged.
listener.onCheckPicListExistStatusFail(errMsg);
            }

            @Override
            public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
// The response object itself is passed on; this class never reads it.
listener.onCheckPicListExistStatusSuc(resp);
            }
        });
        // Of these callbacks, only addPicListToNorraNo success and failure reach the listener.
        iNorraNoModel = new NorraNoApiImpl(new NorraNoApiImpl.NorraNoListener() {
            @Override
            public void onDelAlbumSuc(BaseRespon respon) {

            }

            @Override
            public void onDelAlbumFail(String errMsg) {

            }

            @Override
            public void onRenameAlbumSuc(BaseRespon respon, int norraNoId, String newNorraNoName) {

            }

            @Override
            public void onRenameAlbumFail(String errMsg) {

            }

            @Override
            public void onAddPicListToNorraNoSuc(BaseRespon respon) {
// The listener gets the raw response; nothing in it is checked here.
listener.onAddPicListToNorraNoSuc(respon);
            }

            @Override
            public void onAddPicListToNorraNoFail(String errMsg) {
listener.onAddPicListToNorraNoFail(errMsg);
            }

            @Override
            public void onExitNorraNoFail(String errMsg) {

            }

            @Override
            public void onExitNorraNoSuc(BaseRespon respon) {

            }

            @Override
            public void onUpdatePublishLimitFail(String errMsg) {

            }

            @Override
            public void onUpdatePublishLimitSuc(BaseRespon respon, int newPublishLimit) {

            }
        });
    }

    /**
     * Delegates straight to the MelveBex service; the outcome comes back only through
     * onCheckPicListExistStatusSuc or Fail, not as a return value.
     */
    @Override
    public void checkPicListExistStatus(List<String> encodeNameList) {

        iMelveBexModel.checkPicListExistStatus(encodeNameList);
    }

    /**
     * Id and list go on exactly as given, with no check here for null or empty input; the outcome
     * arrives through onAddPicListToNorraNoSuc or Fail.
     */
    @Override
    public void addPicListToNorraNo(int norraNoId, List<AddPicToNorraNoItem> picList) {
        iNorraNoModel.addPicListToNorraNo(norraNoId,picList);
    }




}
