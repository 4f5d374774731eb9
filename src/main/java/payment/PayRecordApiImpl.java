/*
 * Fetches the current user's payment records by posting a BaseRequest holding only the user id as
 * JSON. The reply is parsed into QueryPayRecResp and handed to the listener given at construction.
 * Transport errors pass their own message through, while any exception during parsing or in the
 * success callback becomes a fixed failure message.
 */
package payment;

import com.google.gson.Gson;
import com.mx.brivotor.net.bean.QueryPayRecResp;
import com.mx.brivotor.net.bean.req.BaseRequest;

import account.UserSession;

import api.ApiUrls;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;

import app.util.JsonUtils;

public class PayRecordApiImpl implements PayRecordApi {

    private PayRecordApiListener iApiListener;

    public PayRecordApiImpl(PayRecordApiListener iApiListener) {
        this.iApiListener = iApiListener;
    }

    /**
     * Receives the outcome of queryPayRecList. onQueryPayRecFail can follow onQueryPayRecSuc if
     * the success callback throws, because that call sits inside the try.
     */
    public interface PayRecordApiListener {
        void onQueryPayRecSuc(QueryPayRecResp resp);

        void onQueryPayRecFail(String errMsg);
    }


    @Override
    public void queryPayRecList() {
        BaseRequest request = new BaseRequest();
        request.setUserId(UserSession.getInstance().pickUserId());

        new HttpClient().post(ApiUrls.queryPayRec(), JsonUtils.toJsonStr(request), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                iApiListener.onQueryPayRecFail(errMsg);
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    QueryPayRecResp resp = new Gson().fromJson(msg, QueryPayRecResp.class);
                    iApiListener.onQueryPayRecSuc(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    iApiListener.onQueryPayRecFail("网络请求失败，服务异常");
                }

            }
        });
    }
}
