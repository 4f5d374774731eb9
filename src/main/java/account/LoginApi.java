package account;

/**
 * 登录，接口定义
 *
 */
public interface LoginApi {
    /**
     * 短信验证码登录
     * @param phoneNum
     * @param verCode
     */
    void loginByVerificationCode(String phoneNum, String verCode);

    /**
     * 密码登录
     * @param account 帐号
     * @param pwd
     */
    void loginByPwd(String account, String pwd);

    /**
     * 微信登录
     * @param unionId
     */
    void loginByWeixin(String unionId);

    /**
     * 获取短信验证码.
     * @param phoneNum
     */
    void sendVerificationCode(String phoneNum);
}
