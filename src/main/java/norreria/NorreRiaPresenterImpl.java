/*
 * Adapts the note-editing API to a presenter: the constructor wraps the given EditNoteCallback in
 * a NoteApiImpl listener, and editNote hands its arguments to that API. Edit success and failure
 * are passed on to the callback, while query results are dropped here.
 */
package norreria;

import com.mx.brivotor.net.bean.resp.pic.EditNorreRiaResp;
import com.mx.brivotor.net.bean.resp.pic.QueryNorreRiaResp;

import note.edit.EditNoteCallback;
import pic.note2.NoteApi;
import pic.note2.NoteApiImpl;

public class NorreRiaPresenterImpl implements NorreRiaPresenter{

    private NoteApi iNorreRiaModel;
    public NorreRiaPresenterImpl(final EditNoteCallback callback){
        // Query results reach these empty methods and are ignored.
        iNorreRiaModel=new NoteApiImpl(new NoteApiImpl.NoteApiListener() {
            @Override
            public void onQueryNoteSuc(QueryNorreRiaResp resp) {

            }

            @Override
            public void onQueryNoteFail(String msg) {

            }

            @Override
            public void onEditNoteSuc(EditNorreRiaResp resp) {
                callback.onEditNoteSuc(resp);
            }

            @Override
            public void onEditNoteFail(String msg) {
                callback.onEditNoteFail(msg);
            }

        });
    }
    @Override
    public void editNote(String encodeId, String note) {
        // The result arrives later through the listener above, not through a return value.
        iNorreRiaModel.editNote(encodeId,note);
    }
}
