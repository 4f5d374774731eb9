/*
 * Sends the invite-friend QR request for an album as JSON through HttpClient and reports the
 * outcome to the listener given at construction. The request carries the session user id and the
 * album id. On success the response body is parsed with Gson into the QR info response and passed
 * on. On a transport failure only the error text reaches the listener.
 */
package app.norrano.api;

import com.mx.brivotor.net.bean.req.GenerateInviteFriendQrInfoReq;
import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;

import account.UserSession;
import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import com.google.gson.Gson;

public class InviteFriendQrApiImpl implements InviteFriendQrApi {

    /**
     * Receives every callback from this instance. It is set once in the constructor and used from
     * inside the HTTP callbacks.
     */
    private InviteFriendQrListener iApiListener;

    public InviteFriendQrApiImpl(InviteFriendQrListener iApiListener){
        this.iApiListener = iApiListener;
    }

    private InviteFriendQrListener getApiListener(){
        return iApiListener;
    }

    @Override
    public void generateInviteFriendQrInfo(int albumId){
        GenerateInviteFriendQrInfoReq req = new GenerateInviteFriendQrInfoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.generateInviteFriendQrInfo(), JsonUtils.toJsonStr(req), new HttpResponseCallback(){
            @Override
            public void onFailure(String errMsg){
                getApiListener().onGenerateInviteFriendQrInfoFail(errMsg);
            }

            @Override
            public void onSuccess(String content){
                // The body is parsed as it arrives and no result code is checked here, so the
                // listener must read the response's own result fields.
                GenerateInviteFriendQrInfoResp resp = new Gson().fromJson(content, GenerateInviteFriendQrInfoResp.class);
                getApiListener().onGenerateInviteFriendQrInfoSuc(resp);
            }
        });
    }

    public interface InviteFriendQrListener{
        void onGenerateInviteFriendQrInfoFail(String errMsg);
        void onGenerateInviteFriendQrInfoSuc(GenerateInviteFriendQrInfoResp resp);
    }
}
