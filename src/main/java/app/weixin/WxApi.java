/*
 * Declares the two Weixin OAuth steps: exchanging a code, then fetching user info.
 */
package app.weixin;

public interface WxApi {
    void reqWxTokenOpenId(String code);

    void reqWxUserInfo(String access_token, String openId);

}
