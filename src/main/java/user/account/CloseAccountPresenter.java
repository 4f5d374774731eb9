/*
 * Relays close-account status queries and revoke requests to CloseAccountApi, then forwards each
 * of its four results to the callback given at construction. The presenter keeps no state beyond
 * the model and adds no logic of its own.
 */
package user.account;

import account.CloseAccountApi;
import account.CloseAccountRequests;

import app.account.callback.CloseAccountCallback;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.QueryCloseAccApplyStatusResp;

public class CloseAccountPresenter implements CloseAccountContract {

    private CloseAccountRequests iCloseAccountModel;

    public CloseAccountPresenter(CloseAccountCallback callback) {
        // Each listener method maps one-to-one onto the callback method of the same name, so
        // success and failure reach the caller only through that callback.
        iCloseAccountModel = new CloseAccountApi(new CloseAccountApi.CloseAccountListener() {
            @Override
            public void onQueryCloseAccApplyStatusSuc(QueryCloseAccApplyStatusResp queryCloseAccApplyStatusResp) {
                callback.onQueryCloseAccApplyStatusSuc(queryCloseAccApplyStatusResp);
            }

            @Override
            public void onQueryCloseAccApplyStatusFail(String errMsg) {
                callback.onQueryCloseAccApplyStatusFail(errMsg);
            }

            @Override
            public void onRevokeApplySuc(BaseRespon baseRespon) {
                callback.onRevokeApplySuc(baseRespon);

            }

            @Override
            public void onRevokeApplyFail(String errMsg) {
                callback.onRevokeApplyFail(errMsg);
            }
        });
    }

    @Override
    public void queryCloseAccApplyStatus() {
        iCloseAccountModel.queryCloseAccApplyStatus();
    }

    @Override
    public void revokeApply() {
        iCloseAccountModel.revokeApply();
    }
}
