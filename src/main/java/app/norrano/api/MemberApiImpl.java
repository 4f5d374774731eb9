/*
 * Lists and removes members of an album by posting JSON requests that name the session user as the
 * caller. Each response is parsed with Gson and sent to the listener from the constructor. The
 * removal callback also passes back the removed member's id, so the listener can drop that entry
 * from its list.
 */
package app.norrano.api;

import com.mx.brivotor.net.bean.req.QueryNorraNoMemberListReq;
import com.mx.brivotor.net.bean.req.RmvMemFromNorraNoReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryNorraNoMemberListResp;

import account.UserSession;
import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import com.google.gson.Gson;

public class MemberApiImpl implements MemberApi{

    private MemberListener iApiListener;

    public MemberApiImpl(MemberListener iApiListener){
        this.iApiListener = iApiListener;
    }

    private MemberListener getApiListener(){
        return iApiListener;
    }

    @Override
    public void queryMemberList(int albumId){
        QueryNorraNoMemberListReq req = new QueryNorraNoMemberListReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.queryMemberList(), JsonUtils.toJsonStr(req), new HttpResponseCallback(){
            @Override
            public void onFailure(String errMsg){
                getApiListener().onQueryMemberListFail(errMsg);
            }

            @Override
            public void onSuccess(String content){
                QueryNorraNoMemberListResp resp = new Gson().fromJson(content, QueryNorraNoMemberListResp.class);
                getApiListener().onQueryMemberListSuc(resp);
            }
        });
    }

    @Override
    public void removeMember(int albumId, int memberUserId) {
        RmvMemFromNorraNoReq req = new RmvMemFromNorraNoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        // userId is the acting user and memberUserId is the user being removed; they are sent as
        // separate fields.
        req.setMemberUserId(memberUserId);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.rmvMemFromNorraNo(), JsonUtils.toJsonStr(req), new HttpResponseCallback(){
            @Override
            public void onFailure(String errMsg){
                getApiListener().onRemoveMemberFail(errMsg);
            }

            @Override
            public void onSuccess(String content){
                BaseRespon respon = new Gson().fromJson(content, BaseRespon.class);
                // memberUserId is captured from the call argument and passed next to the parsed
                // response.
                getApiListener().onRemoveMemberSuc(respon, memberUserId);
            }
        });
    }

    public interface MemberListener{
        void onQueryMemberListFail(String errMsg);
        void onQueryMemberListSuc(QueryNorraNoMemberListResp resp);

        void onRemoveMemberFail(String errMsg);
        void onRemoveMemberSuc(BaseRespon respon, int memberUserId);
    }
}
