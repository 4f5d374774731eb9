package user.account;

/**
 * Sending and checking report separately; results come back through callbacks, not return values.
 */
public interface RegContract {

    /**
     * 发送注册验证码
     *
     * @param phoneNum
     */
    void sendVerificationCode(String phoneNum);

    /**
     * 检测注册验证码
     *
     * @param phoneNum
     * @param verCode
     */
    void checkVerCode(String phoneNum, String verCode);

}
