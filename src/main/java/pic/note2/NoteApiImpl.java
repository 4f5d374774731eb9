/*
 * Sends note requests for the current user to the server as JSON through HttpClient, parses the
 * replies with Gson, and reports each outcome through the NoteApiListener given at construction.
 * editNote also brings the local NoteDao store and the app-wide note flag in line with the
 * server's reply. queryNote only forwards the parsed reply.
 */
package pic.note2;

import android.text.TextUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.net.bean.req.EditNorreRiaReq;
import com.mx.brivotor.net.bean.req.QueryNorreRiaReq;
import com.mx.brivotor.net.bean.resp.pic.EditNorreRiaResp;
import com.mx.brivotor.net.bean.resp.pic.QueryNorreRiaResp;

import account.UserSession;

import api.ApiUrls;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;

import app.util.JsonUtils;

import java.util.List;

import pic.note.NoteDao;
import pic.note.NoteRecord;

import com.google.gson.Gson;

public class NoteApiImpl implements NoteApi {

    private NoteApiListener iApiListener;

    public NoteApiImpl(NoteApiListener listener) {
        iApiListener = listener;
    }

    @Override
    public void editNote(final String encodeName, String noteText) {
        EditNorreRiaReq req = new EditNorreRiaReq();
        // Declared final so the success callback can store this same id in the local record.
        final int userId = UserSession.getInstance().pickUserId();
        req.setUserId(userId);
        req.setEncodeName(encodeName);
        req.setContent(noteText);
        HttpClient client = new HttpClient();
        client.post(ApiUrls.editPrivateNorreRia(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                iApiListener.onEditNoteFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                EditNorreRiaResp resp = new Gson().fromJson(content, EditNorreRiaResp.class);
                // On retCode 0 the local note for encodeName is removed first. It is re-added only
                // when the server returns non-empty text, stamped with the server's time. With
                // empty text nothing is re-added, and the flag is set to false once the store
                // holds no notes.
                if (resp.getRetCode() == 0) {
                    NoteDao dao = NoteDao.getInstance(CustomApp.getInstance());
                    String resultNoteText =  resp.getNote();
                    dao.deleteNote(encodeName);
                    if (!TextUtils.isEmpty(resultNoteText)) {
                        String time = resp.getTime();
                        dao.addNote(new NoteRecord("" + userId, encodeName, resultNoteText, time));
                        CustomApp.getInstance().setHasNorreRiaInfo(true);
                    } else {
                        if (dao.getNoteListCount() == 0) {
                            CustomApp.getInstance().setHasNorreRiaInfo(false);
                        }
                    }
                }
                // Reached for every parsed reply, including a non-zero retCode, so the listener
                // has to check retCode itself.
                iApiListener.onEditNoteSuc(resp);
            }
        });
    }

    @Override
    public void queryNote(List<String> encodeNameList) {
        // A null or empty list fails at once with the localized unknown-error string, and no
        // request is sent.
        if (encodeNameList == null || encodeNameList.isEmpty()) {
            iApiListener.onQueryNoteFail(CustomApp.getInstance().getString(R.string.unknow_err));
            return;
        }
        QueryNorreRiaReq req = new QueryNorreRiaReq();
        final int userId = UserSession.getInstance().pickUserId();
        req.setUserId(userId);
        req.setEncodeNameList(encodeNameList);
        HttpClient client = new HttpClient();
        client.post(ApiUrls.queryPrivatePicListNote(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                iApiListener.onQueryNoteFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                // The reply is passed on without touching local storage.
                QueryNorreRiaResp resp = new Gson().fromJson(content, QueryNorreRiaResp.class);
                iApiListener.onQueryNoteSuc(resp);
            }
        });
    }

    public interface NoteApiListener {
        void onEditNoteSuc(EditNorreRiaResp resp);
        void onEditNoteFail(String err);

        void onQueryNoteSuc(QueryNorreRiaResp resp);
        void onQueryNoteFail(String err);
    }
}
