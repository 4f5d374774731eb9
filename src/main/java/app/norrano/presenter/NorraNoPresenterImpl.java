/*
 * Routes four album actions to NorraNoApiImpl and the queryNorreRia lookup to NoteApiImpl. The
 * constructor builds both APIs around one AlbumManageListener. Each album action's success or
 * failure goes to the listener method of the same name, while the queryNorreRia result comes back
 * as onQueryNoteFail or onQueryNoteSuc. Callbacks for adding pictures and editing notes are empty,
 * and this presenter starts neither operation.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.EditNorreRiaResp;
import com.mx.brivotor.net.bean.resp.pic.QueryNorreRiaResp;

import java.util.List;

import app.norrano.api.NorraNoManageApi;
import app.norrano.api.NorraNoApiImpl;
import app.norrano.listener.AlbumManageListener;
import pic.note2.NoteApi;
import pic.note2.NoteApiImpl;

/**
 * Combines album management (NorraNoApiImpl) and note lookup (NoteApiImpl) behind one
 * AlbumManageListener.
 */
public class NorraNoPresenterImpl implements NorraNoPresenter {

    /**
     * Handles the delete, rename, exit and publish-limit calls.
     */
    private NorraNoManageApi iNorraNoModel;
    /**
     * Used only by queryNorreRia, which calls its queryNote method.
     */
    private NoteApi iNorreRiaModel;

    /**
     * The listener must be non-null; every non-empty callback of both APIs calls it directly.
     */
    public NorraNoPresenterImpl(final AlbumManageListener listener) {
        this.iNorraNoModel = new NorraNoApiImpl(new NorraNoApiImpl.NorraNoListener() {

            @Override
            public void onDelAlbumFail(String errMsg) {
                listener.onDelAlbumFail(errMsg);
            }

            @Override
            public void onDelAlbumSuc(BaseRespon resp) {
                listener.onDelAlbumSuc(resp);
            }

            @Override
            public void onRenameAlbumFail(String errMsg) {
                listener.onRenameAlbumFail(errMsg);
            }

            // albumId and newName come back with the result, so the listener can apply the rename
            // without remembering what it asked for.
            @Override
            public void onRenameAlbumSuc(BaseRespon resp, int albumId, String newName){
                listener.onRenameAlbumSuc(resp, albumId, newName);
            }

            @Override
            public void onExitNorraNoFail(String errMsg) {
                listener.onExitNorraNoFail(errMsg);
            }

            @Override
            public void onExitNorraNoSuc(BaseRespon resp) {
                listener.onExitNorraNoSuc(resp);
            }

            @Override
            public void onUpdatePublishLimitFail(String errMsg) {
                listener.onUpdatePublishLimitFail(errMsg);
            }

            // newPublishLimit is relayed unchanged alongside the response.
            @Override
            public void onUpdatePublishLimitSuc(BaseRespon resp, int newPublishLimit) {
                listener.onUpdatePublishLimitSuc(resp, newPublishLimit);
            }

            // Add-picture results are dropped; no method here starts that operation.
            @Override
            public void onAddPicListToNorraNoFail(String errMsg) {

            }

            @Override
            public void onAddPicListToNorraNoSuc(BaseRespon resp) {

            }
        });

        this.iNorreRiaModel=new NoteApiImpl(new NoteApiImpl.NoteApiListener() {

            // Edit-note results are dropped too, since this presenter only queries notes.
            @Override
            public void onEditNoteFail(String errMsg) {
            }

            @Override
            public void onEditNoteSuc(EditNorreRiaResp resp) {
            }

            @Override
            public void onQueryNoteFail(String errMsg) {
                listener.onQueryNoteFail(errMsg);
            }

            @Override
            public void onQueryNoteSuc(QueryNorreRiaResp resp) {
                listener.onQueryNoteSuc(resp);
            }
        });
    }

    @Override
    public void deleteAlbum(int albumId) {
        iNorraNoModel.deleteAlbum(albumId);
    }

    @Override
    public void renameAlbum(int albumId, String newName) {
        iNorraNoModel.renameAlbum(albumId, newName);
    }

    @Override
    public void exitNorraNo(int albumId) {
        iNorraNoModel.exitNorraNo(albumId);
    }

    /**
     * publishLimit is passed on without any range check here.
     */
    @Override
    public void updatePublishLimit(int albumId, int publishLimit) {
        iNorraNoModel.updatePublishLimit(albumId, publishLimit);
    }

    /**
     * The list goes straight to queryNote; an empty or null list is not filtered here.
     */
    @Override
    public void queryNorreRia(List<String> encodeNameList) {
        iNorreRiaModel.queryNote(encodeNameList);
    }
}
