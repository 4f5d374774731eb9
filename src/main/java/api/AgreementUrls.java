/*
 * Fixed web addresses of the user agreement, membership agreement, privacy policy and
 * account-closure agreement pages, held as public final constants, so changing any of them needs a
 * rebuild.
 */
package api;

public class AgreementUrls {
    /**
     * 用户协议
     */
    public final static String USER_PROTOCOL_URL = "http://www.photovault.example/user_protocol_android.html";
    /**
     * 会员协议
     */
    public final static String MEMBERSHIP_PROTOCOL_URL = "http://www.photovault.example/user_membership_protocol.html";
    /**
     * 隐私政策
     */
    public final static String PRIVACY_POLICY_URL = "http://www.photovault.example/privacy_policy_android.html";
    /**
     * 账号注销协议
     */
    public final static String LOGOFF_PROTOCOL_URL = "http://www.photovault.example/logoff_protocol_android.html";
}
