/*
 * Reports getting and checking a registration verification code; it has the same events as
 * RegisterVerCodeCallback, but with Reg in the fetch method names.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public interface RegVerCodeCallback {
    public void onGetRegVerCodeSuc(GetVerCodeResp resp);
    public void onGetRegVerCodeFail(String errorMsg);
    public void onCheckRegVerCodeSuc(ChkVerCodeResp resp);
    public void onCheckRegVerCodeFail(String errorMsg);

}
