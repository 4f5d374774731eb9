/*
 * Receives an access-token refresh result: the new login response, or a failure message.
 */
package app.callback;

import com.mx.brivotor.net.bean.resp.LoginResp;

public interface AccessTokenCallback {
    void onRefreshAccessTokenSuc(LoginResp mLoginResp);

    void onRefreshAccessTokenFail(String msg);
}
