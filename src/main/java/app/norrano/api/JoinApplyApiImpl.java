/*
 * Wraps two join-application calls. Each posts a JSON request that carries the session user id,
 * and each passes its parsed result to one listener. dealJoinApply sends the album, the applicant
 * and an operate code, and on success it hands those same values back. The query call fetches the
 * current user's join application list. Failures deliver only the error message.
 */
package app.norrano.api;

import com.mx.brivotor.net.bean.req.DealNorraNoJoinApplyLReq;
import com.mx.brivotor.net.bean.req.QueryNorraNoJoinApplyListReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryMyNorraNoJoinApplyListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import account.UserSession;
import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;
import com.google.gson.Gson;

public class JoinApplyApiImpl implements JoinApplyApi{

    private JoinApplyListener iApiListener;

    public JoinApplyApiImpl(JoinApplyListener iApiListener){
        this.iApiListener = iApiListener;
    }

    private JoinApplyListener getApiListener(){
        return iApiListener;
    }

    @Override
    public void dealJoinApply(int albumId, int operate, NorraNoMember applicant){

        DealNorraNoJoinApplyLReq req = new DealNorraNoJoinApplyLReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setAlbumId(albumId);
        // Only the applicant's user id goes into the request, but the whole applicant object is
        // kept for the success callback. applicant must be non-null, or this line throws.
        req.setApplicantUserId(applicant.getUserId());
        req.setOperate(operate);

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.dealJoinApply(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg){
                getApiListener().onDealJoinApplyFail(errMsg);
            }

            @Override
            public void onSuccess(String content){
                BaseRespon respon = new Gson().fromJson(content, BaseRespon.class);
                // operate, albumId and applicant are captured from the call, not taken from the
                // response. This lets the listener update the right entry without keeping its own
                // record of the pending request.
                getApiListener().onDealJoinApplySuc(respon, operate, albumId, applicant);
            }
        });
    }

    @Override
    public void queryMyNorraNoJoinApplyInfo(){
        QueryNorraNoJoinApplyListReq req = new QueryNorraNoJoinApplyListReq();
        // The query sends only the caller's user id; it is not limited to one album.
        req.setUserId(UserSession.getInstance().pickUserId());

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.queryMyNorraNoJoinApplyList(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg){
                getApiListener().onQueryMyNorraNoJoinApplyInfoFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                QueryMyNorraNoJoinApplyListResp resp = new Gson().fromJson(content, QueryMyNorraNoJoinApplyListResp.class);
                getApiListener().onQueryMyNorraNoJoinApplyInfoSuc(resp);
            }
        });
    }

    /**
     * The callbacks come in pairs for each call: a Fail method with the error text and a Suc
     * method with the parsed response.
     */
    public interface JoinApplyListener{
        void onDealJoinApplyFail(String errMsg);
        void onDealJoinApplySuc(BaseRespon respon, int operate, int albumId, NorraNoMember applicant);

        void onQueryMyNorraNoJoinApplyInfoFail(String errMsg);
        void onQueryMyNorraNoJoinApplyInfoSuc(QueryMyNorraNoJoinApplyListResp resp);
    }
}
