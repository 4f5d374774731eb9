/*
 * Reports requesting and checking a verification code for Weixin binding; a successful check
 * arrives as its own response type, not the plain ChkVerCodeResp.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.BindWeixinChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public interface BindWeixinVerCodeCallback {
    public void onGetVerCodeSuc(GetVerCodeResp resp);
    public void onGetVerCodeFail(String errorMsg);

    public void onCheckVerCodeSuc(BindWeixinChkVerCodeResp resp);
    public void onCheckVerCodeFail(String errorMsg);
}
