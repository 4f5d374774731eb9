package user.account;

/**
 * Methods return nothing; outcomes reach the caller through the presenter's callback.
 */
public interface CloseAccPwdVerifyContract {

    /**
     * 验证登录密码是否有效
     *
     * @param closeReason 注销原因
     */
    void verifyLoginPwd(String password, String closeReason);
}
