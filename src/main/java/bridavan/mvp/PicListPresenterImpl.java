/*
 * Forwards requests to parse local picture files to a LocalPicsParser and hands the resulting day
 * groups to the ParseListener given at construction. An AlbumApiImpl is also built, with a
 * callback whose handlers have empty bodies, so none of its outcomes reach the listener.
 */
package bridavan.mvp;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import java.util.List;

import album2.AlbumApiImpl;
import album2.AlbumListService;
import app.pic.callback.ParseListener;
import picture.album.PicDayGroup;
import localpic.api.LocalPicsParseApi;
import localpic.api.LocalPicsParser;

public class PicListPresenterImpl implements LocalPicListCallbacks {
    /**
     * Does the parsing; its single callback, onParseCompleted, is the only path by which parse
     * results leave this class.
     */
    private LocalPicsParseApi iLocalPicListModel;
    private AlbumListService iQyModel;


    /**
     * The listener is captured by the parse callback, so it must be final or effectively final.
     */
    public PicListPresenterImpl(final ParseListener listener) {
        iLocalPicListModel = new LocalPicsParser(new LocalPicsParser.ParseCallback() {
            @Override
            public void onParseCompleted(List<PicDayGroup> localAllPicsVos) {
                // Relays the day-group list as received, without copying or filtering it.
                listener.onParseCompleted(localAllPicsVos);
            }


        });
        iQyModel = new AlbumApiImpl(new AlbumApiImpl.AlbumApiListener() {
            @Override
            public void onReqMelveBexListFail(String errMsg) {

            }

            @Override
            public void onReqMelveBexListSuc(MelveBexListResp respon) {

            }

            @Override
            public void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp respon) {

            }

            @Override
            public void onQueryAllPicSummaryDataFail(String errMsg) {

            }

            @Override
            public void onCreateMelveBexSuc(CreateMelveBexResp respon) {

            }

            @Override
            public void onCreateMelveBexFail(String errMsg) {

            }

            @Override
            public void onReqNorraNoListSuc(NorraNoListResp respon) {

            }

            @Override
            public void onReqNorraNoListFail(String errMsg) {

            }

            @Override
            public void onCreateNorraNoSuc(BaseRespon respon) {

            }

            @Override
            public void onCreateNorraNoFail(String errMsg) {

            }
        });
    }



    @Override
    public void parseContentInsertFile(FileItem file, List<PicDayGroup> localAllPicsVos) {
        // The caller's day-group list is handed to the parser as is; the result is reported
        // through onParseCompleted, not returned.
        iLocalPicListModel.parseContentInsertFile(file, localAllPicsVos);
    }


    @Override
    public void parsePicFileList(List<FileItem> imagList) {
        // The whole file list goes to the parser in one call; as with the insert request, results
        // come only through onParseCompleted.
        iLocalPicListModel.parsePicFileList(imagList);
    }
}
