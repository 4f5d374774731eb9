package user.account;

/**
 * Methods return nothing. Each check's outcome reaches the caller through the presenter's callback
 * methods.
 */
public interface RebindPhoneContract {

    /**
     * 检测原手机号
     *
     * @param oldPhoneNum
     */
    void checkOldPhoneNum(String oldPhoneNum);

    /**
     * 检测验证码正确性
     *
     * @param newPhoneNum
     * @param verificationCode
     */
    void checkVerCode(String newPhoneNum, String verificationCode);

    /**
     * 检测登录密码
     *
     * @param pwd 登录密码
     */
    void checkLoginPwd(String pwd);

    /**
     * 发送新手机的换绑验证码
     *
     * @param newPhoneNum 新手机号
     */
    void sendVerificationCode(String newPhoneNum);

}
