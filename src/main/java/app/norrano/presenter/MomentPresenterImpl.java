/*
 * Serves an album's moment feed through two APIs. MomentApiImpl handles moment-list paging and the
 * download and scan limit updates, while PicShareApiImpl handles picture removal. The constructor
 * builds both with callbacks that relay results to one NorraNoMomentListener. The picture-detail
 * and remove-from-all callbacks of the picture API are empty, so those results never reach the
 * listener.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMomentListResp;

import java.util.List;

import app.norrano.api.MomentApi;
import app.norrano.api.MomentApiImpl;
import app.norrano.api.PicApi;
import app.norrano.api.PicShareApiImpl;
import app.norrano.listener.NorraNoMomentListener;

public class MomentPresenterImpl implements MomentPresenter {

    /**
     * Handles the moment query and the two limit settings.
     */
    private MomentApi iMomentModel;
    /**
     * Used in this class only by removePic.
     */
    private PicApi iNorraNoPicDetailModel;

    public MomentPresenterImpl(final NorraNoMomentListener listener) {
        this.iMomentModel = new MomentApiImpl(new MomentApiImpl.MomentListener() {

            @Override
            public void onQueryMomentListFail(String errMsg) {
                listener.onQueryMomentListFail(errMsg);
            }

            // The oldestMomentShareTime supplied with the result is passed on unchanged with the
            // response. The third argument is fixed to false for every result this presenter
            // forwards.
            @Override
            public void onQueryMomentListSuc(NorraNoMomentListResp resp,
                                             String oldestMomentShareTime) {
                listener.onQueryMomentListSuc(resp, oldestMomentShareTime,  false);
            }

            // The position and downloadLimit values supplied with the result are relayed
            // unchanged, so the listener can tie a failure to the item and limit it requested
            // without storing them.
            @Override
            public void onSetPicDownloadSrcLimitFail(String errMsg, int position, int downloadLimit) {
                listener.onSetPicDownloadSrcLimitFail(errMsg, position, downloadLimit);
            }

            @Override
            public void onSetPicDownloadSrcLimitSuc(BaseRespon baseRespon, int position, int downloadLimit) {
                listener.onSetPicDownloadSrcLimitSuc(baseRespon, position, downloadLimit);
            }

            // Works like the download-limit callbacks, but carries scanLimit instead of
            // downloadLimit.
            @Override
            public void onSetPicScanSrcLimitFail(String errMsg, int position, int scanLimit) {
                listener.onSetPicScanSrcLimitFail(errMsg, position, scanLimit);
            }

            @Override
            public void onSetPicScanSrcLimitSuc(BaseRespon baseRespon, int position, int scanLimit) {
                listener.onSetPicScanSrcLimitSuc(baseRespon, position, scanLimit);
            }
        });

        this.iNorraNoPicDetailModel = new PicShareApiImpl(new PicShareApiImpl.PicShareListener() {

            // The detail-query callbacks are empty, and this presenter makes no detail query.
            @Override
            public void onQueryMelveBexPicDetailFail(String errMsg) {
            }

            @Override
            public void onQueryMelveBexPicDetailSuc(PicDetailDataResp resp) {
            }

            @Override
            public void onRmvPicFromNorraNoFail(String errMsg) {
                listener.onRmvPicFromNorraNoFail(errMsg);
            }

            @Override
            public void onRmvPicFromeNorraNoSuc(BaseRespon resp) {
                listener.onRmvPicFromeNorraNoSuc(resp);
            }

            // Remove-from-all results are dropped as well; only the single-album removal reaches
            // the listener.
            @Override
            public void onRmvPicFromeAllNorraNoFail(String errMsg) {
            }

            @Override
            public void onRmvPicFromeAllNorraNoSuc(BaseRespon respon,
                                                      List<String> encodeNameList,
                                                      boolean isDelMelveBex) {
            }
        });
    }

    /**
     * oldestMomentShareTime is handed to the API as given; its effect on paging is left to
     * MomentApiImpl.
     */
    @Override
    public void queryMomentList(int albumId, String oldestMomentShareTime) {
        iMomentModel.queryMomentList(albumId, oldestMomentShareTime);
    }

    @Override
    public void setPicDownloadSrcLimit(int position, int albumId, List<String> picEncodeNameList, int downloadLimit) {
        iMomentModel.setPicDownloadSrcLimit(position, albumId, picEncodeNameList, downloadLimit);
    }

    @Override
    public void setPicScanSrcLimit(int position, int albumId, List<String> picEncodeNameList, int scanLimit) {
        iMomentModel.setPicScanSrcLimit(position, albumId, picEncodeNameList, scanLimit);
    }

    /**
     * This call goes to the pic API, not iMomentModel. Its result arrives via
     * onRmvPicFromNorraNoFail or onRmvPicFromeNorraNoSuc.
     */
    @Override
    public void removePic(int albumId, List<String> picEncodeNameList) {
        iNorraNoPicDetailModel.removePic(albumId, picEncodeNameList);
    }
}
