/*
 * Constants for WeChat integration: int mode codes for none, share and login, the app credentials,
 * and the OAuth access-token and user-info endpoint URLs.
 */
package weixin;

/**
 * 本地常量参数
 */
public class WeixinConstants {
    /** 微信模式（未知、分享、登录）*/
    public interface WeixinMode{
        int MODE_NONE  = 0;
        int MODE_SHARE = 1;
        int MODE_LOGIN = 2;
    }

    public static final String APP_ID    = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=";
}
