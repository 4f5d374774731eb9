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
     * @param bizType 业务类型
     */
    void sendVerificationCode(String phoneNum, String bizType);

    /**
     * 验证短信验证码
     * @param phoneNum
     * @param verificationCode
     * @param bizType 业务类型
     */
    void checkVerCode(String phoneNum, String verificationCode, String bizType);
}
