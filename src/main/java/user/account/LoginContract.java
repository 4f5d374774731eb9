package user.account;

/**
 * Login requests: sending a login verification code, and logging in by code, password or unionId.
 */
public interface LoginContract {

    /**
     * 发送登录验证码
     *
     * @param phoneNum
     */
    void sendVerificationCode(String phoneNum);

    void loginByVerificationCode(String phoneNum, String verficationCode);

    void loginByPwd(String phoneNum, String pwd);

    void loginByWeixin(String unionId);

}
