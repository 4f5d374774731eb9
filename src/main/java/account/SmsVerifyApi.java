package account;

/**
 * 验证短信，接口定义
 *
 */
public interface SmsVerifyApi {
    /**
     * 短信的验证码检测
     * @param phoneNum
     * @param verCode
     */
    void checkVerCode(String phoneNum, String verCode);

    /**
     * 获取短信验证码.
     * @param phoneNum
     */
    void sendVerificationCode(String phoneNum);
}
