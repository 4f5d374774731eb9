/*
 * Turns AlbumListManager calls into calls on one AlbumApiImpl and passes that model's results on
 * to the AlbumListListener given at construction. No request method returns a result. Each outcome
 * arrives later through the matching success or failure callback, which is forwarded unchanged.
 */
package app.album3;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import app.album3.listener.AlbumListListener;
import album2.AlbumListService;
import album2.AlbumApiImpl;

public class AlbumListManagerImpl implements AlbumListManager {

    /**
     * The only model in this class; it is created in the constructor, so every method can use it
     * without a null check.
     */
    private AlbumListService iQyModel;


    public AlbumListManagerImpl(final AlbumListListener listener) {

        // Each create and list callback maps one-to-one onto the listener; the listener must be
        // non-null because every forwarding callback calls it directly.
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
                listener.onCreateNorraNoSuc(resp);
            }

            @Override
            public void onCreateNorraNoFail(String errMsg) {
                listener.onCreateNorraNoFail(errMsg);
            }

            @Override
            public void onReqMelveBexListSuc(MelveBexListResp resp) {
                listener.onReqMelveBexListSuc(resp);
            }

            @Override
            public void onReqMelveBexListFail(String errMsg) {
                listener.onReqMelveBexListFail(errMsg);
            }

            @Override
            public void onReqNorraNoListSuc(NorraNoListResp resp) {
                listener.onReqNorraNoListSuc(resp);
            }

            @Override
            public void onReqNorraNoListFail(String errMsg) {
                listener.onReqNorraNoListFail(errMsg);
            }

            // No method of this class requests picture summary data, so both summary callbacks are
            // left empty.
            @Override
            public void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp resp) {

            }

            @Override
            public void onQueryAllPicSummaryDataFail(String errMsg) {

            }
        });
    }


    @Override
    public void createMelveBex(String albumName) {
        iQyModel.createMelveBex(albumName);
    }


    @Override
    public void createNorraNo(String albumName) {
        iQyModel.createNorraNo(albumName);
    }


    /**
     * Only starts the cache load on the model; what is reported afterwards, and through which
     * callback, is up to AlbumApiImpl.
     */
    @Override
    public void loadMelveBexListCacheData() {
        iQyModel.loadMelveBexListCacheData();
    }

    @Override
    public void loadNorraNoListCacheData() {
        iQyModel.loadNorraNoListCacheData();
    }

    @Override
    public void reqMelveBexList() {
        iQyModel.reqMelveBexList();
    }

    @Override
    public void reqNorraNoList() {
        iQyModel.reqNorraNoList();
    }


}
