/*
 * Reports querying the status of an account-closing application and revoking that application; a
 * successful revoke hands back only the BaseRespon type.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.QueryCloseAccApplyStatusResp;

public interface CloseAccountCallback {
    public void onQueryCloseAccApplyStatusSuc(QueryCloseAccApplyStatusResp  resp);
    public void onQueryCloseAccApplyStatusFail(String errorMsg);

    public void onRevokeApplySuc(BaseRespon resp);
    public void onRevokeApplyFail(String errorMsg);
}
