/*
 * Forwards an access token refresh request to a TokenRefresher and passes its outcome, either the
 * login response or an error message, unchanged to the AccessTokenCallback given at construction.
 */
package album.presenter;

import app.album.TokenRefreshListener;
import app.album.TokenRefresher;
import app.callback.AccessTokenCallback;

import com.mx.brivotor.net.bean.resp.LoginResp;

public class AccessTokenPresenter implements AccessTokenView {
    private TokenRefreshListener iRefreshTokenModel;

    public AccessTokenPresenter(final AccessTokenCallback callback) {
        // The anonymous adapter is the only link between the refresher and the caller's callback,
        // so every result reaches the caller through it.
        iRefreshTokenModel = new TokenRefresher(new TokenRefresher.RefreshCallback() {
            @Override
            public void onRefreshAccessTokenSuc(LoginResp loginResp) {
                callback.onRefreshAccessTokenSuc(loginResp);
            }

            @Override
            public void onRefreshAccessTokenFail(String errMessage) {
                callback.onRefreshAccessTokenFail(errMessage);
            }
        });
    }

    @Override
    public void refreshAccessToken() {
        iRefreshTokenModel.refreshAccessToken();
    }
}
