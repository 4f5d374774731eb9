package account;

/**
 * 
 * 手机短信验证码
 * 
 */
public interface PhoneVerCodeApi {
    /**
     * 获取短信验证码
     * @param phoneNum
     * @param unionId 微信unionId
     */
    void sendVerificationCode(String phoneNum, String unionId);

    /**
     * 验证短信验证码
     * @param phoneNum
     * @param verificationCode
     * @param unionId 微信unionId
     */
    void checkVerCode(String phoneNum, String verificationCode, String unionId);
}
