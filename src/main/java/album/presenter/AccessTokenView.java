/*
 * Contract for starting an access token refresh, implemented by AccessTokenPresenter.
 */
package album.presenter;

public interface AccessTokenView {
    //刷新AccessToken
    void refreshAccessToken();
}
