/*
 * Loads a shared picture's details and removes pictures from an album through PicShareApiImpl,
 * relaying those results to a MelveBexPicDetailListener. Unlike MomentPresenterImpl, it forwards
 * the detail-query callbacks as well as the single-album removal ones. The remove-from-all
 * callbacks stay empty.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;

import java.util.List;

import app.norrano.api.PicApi;
import app.norrano.api.PicShareApiImpl;
import app.norrano.listener.MelveBexPicDetailListener;

public class PicDetailPresenterImpl implements PicDetailPresenter {

    private PicApi iNorraNoPicDetailModel;

    /**
     * The listener must be non-null; the four forwarding callbacks call it directly.
     */
    public PicDetailPresenterImpl(final MelveBexPicDetailListener listener) {

        this.iNorraNoPicDetailModel = new PicShareApiImpl(new PicShareApiImpl.PicShareListener() {

            @Override
            public void onQueryMelveBexPicDetailFail(String errMsg) {
                listener.onQueryMelveBexPicDetailFail(errMsg);
            }

            @Override
            public void onQueryMelveBexPicDetailSuc(PicDetailDataResp resp) {
                listener.onQueryMelveBexPicDetailSuc(resp);
            }

            @Override
            public void onRmvPicFromNorraNoFail(String errMsg) {
                listener.onRmvPicFromNorraNoFail(errMsg);
            }

            @Override
            public void onRmvPicFromeNorraNoSuc(BaseRespon resp) {
                listener.onRmvPicFromeNorraNoSuc(resp);
            }

            // Results of removal from all albums are dropped here.
            @Override
            public void onRmvPicFromeAllNorraNoFail(String errMsg) {

            }

            @Override
            public void onRmvPicFromeAllNorraNoSuc(BaseRespon respon, List<String> encodeNameList, boolean isDelMelveBex) {

            }
        });
    }

    /**
     * picShareUserId and encodeName go to the API unchanged; the result arrives through
     * onQueryMelveBexPicDetailSuc or onQueryMelveBexPicDetailFail.
     */
    @Override
    public void queryPicDetailInfo(int picShareUserId, String encodeName) {
        iNorraNoPicDetailModel.queryPicDetailInfo(picShareUserId, encodeName);
    }

    /**
     * This is the same PicShareApiImpl removal that MomentPresenterImpl uses, but here it reports
     * to MelveBexPicDetailListener.
     */
    @Override
    public void removePic(int albumId, List<String> picEncodeNameList) {
        iNorraNoPicDetailModel.removePic(albumId, picEncodeNameList);
    }
}
