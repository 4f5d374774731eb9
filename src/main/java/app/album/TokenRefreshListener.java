/*
 * Declares a single callback through which an access token refresh is requested.
 */
package app.album;

public interface TokenRefreshListener {
    /**
     * 刷新Token
     */
    void refreshAccessToken();
}
