/*
 * Posts two requests: one applies to join an album, the other looks up join information. Both are
 * keyed by an invite code, an album id and the session user id. Each reply is parsed with Gson and
 * handed to the listener set in the constructor. The lookup hands the invite code and album id
 * back with its result, so the listener can pass them to a later applyJoinNorraNo call.
 */
package app.norrano.api;

import com.mx.brivotor.net.bean.req.ApplyJoinNorraNoReq;
import com.mx.brivotor.net.bean.req.QueryJoinNorraNoInfoReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryJoinNorraNoInfoResp;

import account.UserSession;
import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import com.google.gson.Gson;

public class JoinNorraNoApiImpl implements JoinNorraNoApi{

    private JoinNorraNoListener iApiListener;

    public JoinNorraNoApiImpl(JoinNorraNoListener iApiListener){
        this.iApiListener = iApiListener;
    }

    private JoinNorraNoListener getApiListener(){
        return iApiListener;
    }

    @Override
    public void applyJoinNorraNo(int inviteCode, int albumId){
        ApplyJoinNorraNoReq req = new ApplyJoinNorraNoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        // The invite code is sent as an int together with the album id; the same pair is sent by
        // queryJoinNorraNoInfo.
        req.setInviteCode(inviteCode);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.applyJoinNorraNo(), JsonUtils.toJsonStr(req), new HttpResponseCallback(){
            @Override
            public void onFailure(String errMsg){
                getApiListener().onApplyJoinNorraNoFail(errMsg);
            }

            @Override
            public void onSuccess(String content){
                // Applying yields only the base response, so the caller reads the outcome from its
                // code and message.
                BaseRespon respon = new Gson().fromJson(content, BaseRespon.class);
                getApiListener().onApplyJoinNorraNoSuc(respon);
            }
        });
    }

    @Override
    public void queryJoinNorraNoInfo(int inviteCode, int albumId){
        QueryJoinNorraNoInfoReq req = new QueryJoinNorraNoInfoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        req.setInviteCode(inviteCode);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.queryJoinNorraNoInfo(), JsonUtils.toJsonStr(req), new HttpResponseCallback(){
            @Override
            public void onFailure(String errMsg){
                getApiListener().onQueryJoinNorraNoInfoFail(errMsg);
            }

            @Override
            public void onSuccess(String content){
                QueryJoinNorraNoInfoResp resp = new Gson().fromJson(content, QueryJoinNorraNoInfoResp.class);
                // inviteCode and albumId come from the enclosing call, not from the response.
                getApiListener().onQueryJoinNorraNoInfoSuc(resp, inviteCode, albumId);
            }
        });
    }

    /**
     * Fail callbacks receive only the error text. Suc callbacks receive the parsed reply, and the
     * lookup's Suc callback also receives the two values it was called with.
     */
    public interface JoinNorraNoListener{
        void onApplyJoinNorraNoFail(String errMsg);
        void onApplyJoinNorraNoSuc(BaseRespon respon);

        void onQueryJoinNorraNoInfoFail(String errMsg);
        void onQueryJoinNorraNoInfoSuc(QueryJoinNorraNoInfoResp resp, int inviteCode, int albumId);
    }

}
