package user.account;

/**
 * Sends and checks phone verification codes tied to a weixinUnionId.
 */
public interface ThirdAppBindPhoneContract {
    void sendVerificationCode(String phoneNum, String weixinUnionId);

    void checkVerCode(String phoneNum, String verCode, String weixinUnionId);
}
