package account;

/**
 * 获取并校验短信验证码
 *
 */
public interface ForgetPwdVerCodeApi {
    /**
     *  获取短信验证码
     * @param phoneNum
     */
    void getVerCode(String phoneNum);

    /**
     * 校验验证码
     * @param phoneNum
     * @param verCode
     */
    void checkVerCode(String phoneNum, String verCode);
}
