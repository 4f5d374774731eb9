/*
 * Sends the two account-closure requests, a status query and a withdrawal of a pending
 * application, each as a JSON body carrying only the current user id. Results go to the listener
 * given at construction. On success the body is parsed with Gson into a response object; on
 * failure the content is passed through unchanged as the error message. Each call creates its own
 * HttpClient, and outcomes arrive only through the callbacks, never as return values.
 */
package account;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import api.ApiUrls;
import app.util.JsonUtils;
import com.mx.brivotor.net.bean.req.BaseRequest;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.QueryCloseAccApplyStatusResp;
import com.google.gson.Gson;

/**
 *
 * 账户注销申请相关的请求。
 *
 */
public class CloseAccountApi implements CloseAccountRequests {
    /**
     * Receives every result for this instance; the constructor sets it, and the anonymous
     * callbacks read it through getListener.
     */
    private CloseAccountListener iApiListener;

    public CloseAccountApi(CloseAccountListener iApiListener){
        this.iApiListener = iApiListener;
    }

    /**
     * 查询账户注销的申请状态。
     */
    @Override
    public void queryCloseAccApplyStatus() {
        final BaseRequest req = new BaseRequest();
        // The user id comes from UserSession, which reloads it from prefs whenever its in-memory
        // id is not positive.
        req.setUserId(UserSession.getInstance().pickUserId());

        new HttpClient().post(ApiUrls.queryCloseAccApplyStatus(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                getListener(CloseAccountApi.this).onQueryCloseAccApplyStatusFail(content);
            }

            @Override
            public void onSuccess(String content) {
                // The success callback only means the HTTP call completed, so the listener must
                // read the parsed response to learn the actual application status.
                QueryCloseAccApplyStatusResp resp = new Gson().fromJson(content, QueryCloseAccApplyStatusResp.class);
                getListener(CloseAccountApi.this).onQueryCloseAccApplyStatusSuc(resp);
            }
        });
    }

    /**
     * 注销账户的申请撤销。
     */
    @Override
    public void revokeApply() {
        final BaseRequest req = new BaseRequest();
        req.setUserId(UserSession.getInstance().pickUserId());

        new HttpClient().post(ApiUrls.revokeCloseAccApply(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                getListener(CloseAccountApi.this).onRevokeApplyFail(content);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon resp = new Gson().fromJson(content, BaseRespon.class);
                getListener(CloseAccountApi.this).onRevokeApplySuc(resp);
            }
        });
    }

    /**
     * Static accessor that the anonymous callbacks use, together with CloseAccountApi.this, to
     * reach the listener.
     */
    public static CloseAccountListener getListener(CloseAccountApi who){
        return who.iApiListener;
    }

    public interface CloseAccountListener {
        void onQueryCloseAccApplyStatusSuc(QueryCloseAccApplyStatusResp resp);
        void onQueryCloseAccApplyStatusFail(String errMsg);

        void onRevokeApplySuc(BaseRespon resp);
        void onRevokeApplyFail(String errMsg);
    }
}
