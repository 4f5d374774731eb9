/*
 * Reports a user info query as a UserInfoResp or an error message.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.UserInfoResp;

public interface QueryUserInfoCallback {
    public void onQueryUserInfoSuc(UserInfoResp resp);
    public void onQueryUserInfoFail(String errorMsg);

}
