package account;

/**
 * 验证登录密码。
 *
 */
public interface LoginPwdVerifier {
    /**
     * 验证登录密码
     * @param loginPwd 登录密码
     * @param reason 原因
     */
    void verifyLoginPwd(String loginPwd, String reason);
}
