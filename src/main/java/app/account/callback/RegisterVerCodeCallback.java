/*
 * Reports getting and checking a registration verification code; its fetch methods share names and
 * signatures with AccountVerifyCallback, yet it is a separate type.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public interface RegisterVerCodeCallback {
    public void onGetVerCodeSuc(GetVerCodeResp resp);
    public void onGetVerCodeFail(String errorMsg);

    public void onCheckRegVerCodeSuc(ChkVerCodeResp resp);
    public void onCheckRegVerCodeFail(String errorMsg);
}
