/*
 * Reports saving a login password; it has the same methods as SaveLoginPwdListener, yet is a
 * distinct type.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public interface SaveLoginPwdCallback {
    public void onSaveLoginPwdSuc(BaseRespon resp);
    public void onSaveLoginPwdFail(String errorMsg);
}
