/*
 * Wraps the album HTTP calls and the cached album lists, and reports every outcome to the one
 * AlbumApiListener given at construction. Each network method builds a request holding the current
 * user id from UserSession. It posts that request as JSON through a new HttpClient, parses the
 * reply with Gson and calls the matching Suc or Fail callback. Successful list and summary replies
 * also update shared state: the raw JSON goes to AlbumPrefs, lists and a flag go to CustomApp, and
 * note rows go to NoteDao. The two cache loaders replay JSON that the list requests saved, through
 * the same Suc callbacks.
 */
package album2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.req.CreateAlbumReq;
import com.mx.brivotor.net.bean.req.QueryPicSummaryDataReq;
import com.mx.brivotor.net.bean.req.QueryMelveBexReq;
import com.mx.brivotor.net.bean.req.QueryNorraNoReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.NoteInfo;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import account.UserSession;

import api.ApiUrls;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;

import app.prefs2.AlbumPrefs;

import app.util.JsonUtils;

import pic.note.NoteDao;
import pic.note.NoteRecord;

import java.util.ArrayList;
import java.util.List;

public class AlbumApiImpl implements AlbumListService {

    /**
     * This is the single receiver of all results, shared by the network methods and the cache
     * loaders, so a listener cannot tell whether a list came from the server or from AlbumPrefs.
     */
    private AlbumApiListener apiListener;

    public AlbumApiImpl(AlbumApiListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void createMelveBex(String albumName) {
        // The create request carries only the album name and the user id.
        CreateAlbumReq req = new CreateAlbumReq();
        req.setAlbumName(albumName);
        req.setUserId(UserSession.getInstance().pickUserId());

        new HttpClient().post(ApiUrls.createMelveBex(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onCreateMelveBexFail(errMsg);
            }

            @Override
            public void onSuccess(String msg) {
                // The reply goes to the listener without a retCode check, so onCreateMelveBexSuc
                // must inspect the code itself to tell a server-side error from success.
                CreateMelveBexResp resp = new Gson().fromJson(msg, CreateMelveBexResp.class);
                apiListener.onCreateMelveBexSuc(resp);
            }
        });
    }

    @Override
    public void createNorraNo(String albumName) {
        CreateAlbumReq req = new CreateAlbumReq();
        req.setAlbumName(albumName);
        req.setUserId(UserSession.getInstance().pickUserId());

        new HttpClient().post(ApiUrls.createNorraNo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onCreateNorraNoFail(errMsg);
            }

            @Override
            public void onSuccess(String msg) {
                // Unlike createMelveBex, the reply is read as a plain BaseRespon, and its retCode
                // is again left for the listener to check.
                BaseRespon respon = new Gson().fromJson(msg, BaseRespon.class);
                apiListener.onCreateNorraNoSuc(respon);
            }
        });
    }


    @Override
    public void loadMelveBexListCacheData() {
        String jsonStr = AlbumPrefs.pickMelveBexJsonData();
        // TextUtils.isEmpty is true for both null and "", so an absent or empty cache produces no
        // callback at all, and the caller hears nothing until reqMelveBexList completes.
        if (!TextUtils.isEmpty(jsonStr)) {
            MelveBexListResp resp = new Gson().fromJson(jsonStr, MelveBexListResp.class);
            apiListener.onReqMelveBexListSuc(resp);
        }
    }

    @Override
    public void loadNorraNoListCacheData() {
        String jsonStr = AlbumPrefs.pickNorraNoJsonData();
        // As with the other loader, nothing is delivered when no JSON was saved by a successful
        // reqNorraNoList.
        if (!TextUtils.isEmpty(jsonStr)) {
            NorraNoListResp resp = new Gson().fromJson(jsonStr, NorraNoListResp.class);
            apiListener.onReqNorraNoListSuc(resp);
        }
    }

    @Override
    public void queryAllPicSummaryData() {
        QueryPicSummaryDataReq req = new QueryPicSummaryDataReq();
        req.setUserId(UserSession.getInstance().pickUserId());

        new HttpClient().post(ApiUrls.queryAllPicSummaryData(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onQueryAllPicSummaryDataFail(errMsg);
            }

            @Override
            public void onSuccess(String msg) {
                QueryPicSummaryDataResp resp = new Gson().fromJson(msg, QueryPicSummaryDataResp.class);

                // Note rows are replaced only on retCode 0. The DAO is cleared before the list is
                // inspected, so a successful reply with a null or empty noteInfoList deletes every
                // local note and sets the flag to false.
                if (resp.getRetCode() == 0) {
                    List<NoteInfo> noteInfoList = resp.getNoteInfoList();
                    NoteDao.getInstance(CustomApp.getInstance()).clearAllRec();

                    if (noteInfoList != null && !noteInfoList.isEmpty()) {
                        List<NoteRecord> noteList = new ArrayList<>();
                        // Each note is stored under the current user id as a string, so id 42
                        // becomes "42", with the En, N and T values copied from its NoteInfo.
                        int userId = UserSession.getInstance().pickUserId();
                        for (NoteInfo info : noteInfoList) {
                            noteList.add(new NoteRecord(userId + "", info.getEn(), info.getN(), info.getT()));
                        }
                        NoteDao.getInstance(CustomApp.getInstance()).addNoteList(noteList);
                        // The CustomApp flag records whether the last successful summary query
                        // stored at least one note.
                        CustomApp.getInstance().setHasNorreRiaInfo(true);
                    } else {
                        CustomApp.getInstance().setHasNorreRiaInfo(false);
                    }
                }


                //保存私有相册信息
                if (resp.getRetCode() == 0) {
                    // The album list from the summary reply goes to CustomApp whatever its
                    // contents, null or empty included.
                    List<MelveBexItem> albumList = resp.getAlbumList();
                    CustomApp.getInstance().setMelveBexList(albumList);
                }

                // The listener is called for every parsed reply, even one with a nonzero retCode.
                // It is called only after the NoteDao and CustomApp updates above, so it can read
                // the refreshed state.
                apiListener.onQueryAllPicSummaryDataSuc(resp);
            }
        });
    }

    @Override
    public void reqMelveBexList() {
        QueryMelveBexReq req = new QueryMelveBexReq();
        req.setUserId(UserSession.getInstance().pickUserId());

        new HttpClient().post(ApiUrls.reqMelveBexList(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onReqMelveBexListFail(errMsg);
            }

            @Override
            public void onSuccess(String msg) {
                MelveBexListResp resp = new Gson().fromJson(msg, MelveBexListResp.class);
                // Only a successful reply is cached, and it is the raw text msg, so
                // loadMelveBexListCacheData later parses exactly what the server sent.
                if (resp.getRetCode() == 0) {
                    AlbumPrefs.saveMelveBexJsonData(msg);
                }
                // This runs for a nonzero retCode too, and after the cache write, so the listener
                // decides what an error code means.
                apiListener.onReqMelveBexListSuc(resp);
            }
        });
    }

    @Override
    public void reqNorraNoList() {
        QueryNorraNoReq req = new QueryNorraNoReq();
        req.setUserId(UserSession.getInstance().pickUserId());

        new HttpClient().post(ApiUrls.reqNorraNoList(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onReqNorraNoListFail(errMsg);
            }

            @Override
            public void onSuccess(String msg) {

                NorraNoListResp resp = new Gson().fromJson(msg, NorraNoListResp.class);

                // Here the listener runs before CustomApp and AlbumPrefs are updated, the reverse
                // of reqMelveBexList. Anything it reads from CustomApp during this call still
                // holds the previous lists.
                apiListener.onReqNorraNoListSuc(resp);

                if (resp.getRetCode() == 0) {
                    List<NorraNoData> myShareList = resp.getMyNorraNoList();
                    List<NorraNoData> joinShareList = resp.getJoinNorraNoList();

                    //保存共享相册信息
                    CustomApp.getInstance().setMyNorraNoSummaryList(myShareList);
                    CustomApp.getInstance().setJoinNorraNoSummaryList(joinShareList);

                    // This is saved last, so the cache used by loadNorraNoListCacheData holds the
                    // same raw reply whose lists were just placed on CustomApp.
                    AlbumPrefs.saveNorraNoJsonData(msg);
                }
            }
        });

    }


    /**
     * Callback contract for AlbumApiImpl: each network operation reports through its own Suc/Fail
     * pair, while the cache loaders use only the two list Suc methods, and only when cached JSON
     * exists.
     */
    public interface AlbumApiListener {
        //私有相册列表
        void onReqMelveBexListSuc(MelveBexListResp resp);

        void onReqMelveBexListFail(String errMsg);

        //共享相册列表
        void onReqNorraNoListSuc(NorraNoListResp resp);

        void onReqNorraNoListFail(String errMsg);

        void onCreateMelveBexSuc(CreateMelveBexResp respon);

        void onCreateMelveBexFail(String errMsg);

        void onCreateNorraNoSuc(BaseRespon respon);

        void onCreateNorraNoFail(String errMsg);

        void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp resp);

        void onQueryAllPicSummaryDataFail(String errMsg);

    }
}
