/*
 * Same two methods as SaveLoginPwdCallback; a class must implement both interfaces to be used as
 * either.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public interface SaveLoginPwdListener {
    public void onSaveLoginPwdSuc(BaseRespon resp);
    public void onSaveLoginPwdFail(String errorMsg);
}
