/*
 * Bridges the album API to a create-album listener. createMelveBex hands the name to an
 * AlbumApiImpl built in the constructor. That implementation reports back through the anonymous
 * callback, which passes only create success and failure on to the listener given at construction.
 * The callbacks for lists, NorraNo items and picture summaries do nothing, so those results are
 * dropped here.
 */
package album4;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import album2.AlbumApiImpl;
import album2.AlbumListService;
import app.album.adapter.CreateAlbumListener;

public class MelveBexPresenter implements MelveBexService {

    /**
     * Set once in the constructor; every create request goes through it.
     */
    private AlbumListService iQyModel;

    public MelveBexPresenter(final CreateAlbumListener createAlbumListener){
        iQyModel = new AlbumApiImpl(new AlbumApiImpl.AlbumApiListener() {
            @Override
            public void onReqMelveBexListSuc(MelveBexListResp detailInfo) {

            }

            @Override
            public void onReqMelveBexListFail(String errMsg) {

            }

            @Override
            public void onCreateMelveBexSuc(CreateMelveBexResp createMelveBexResp) {
                createAlbumListener.onCreateMelveBexSuc(createMelveBexResp);
            }

            @Override
            public void onCreateMelveBexFail(String errMsg) {
                createAlbumListener.onCreateMelveBexFail(errMsg);
            }

            @Override
            public void onReqNorraNoListSuc(NorraNoListResp norraNoListResp) {

            }

            @Override
            public void onReqNorraNoListFail(String errMsg) {

            }

            @Override
            public void onCreateNorraNoSuc(BaseRespon baseRespon) {

            }

            @Override
            public void onCreateNorraNoFail(String errMsg) {

            }

            @Override
            public void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp queryPicSummaryDataResp) {

            }

            @Override
            public void onQueryAllPicSummaryDataFail(String errMsg) {

            }
        });
    }


    @Override
    public void createMelveBex(String albumName) {
          // The outcome arrives later through the callback passed to AlbumApiImpl, not as a return
          // value.
          iQyModel.createMelveBex(albumName);
    }
}
