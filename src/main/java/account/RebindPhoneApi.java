package account;

/**
 * 
 * 重新绑定手机号的业务
 * 
 */
public interface RebindPhoneApi {
	/**
	 * 获取短信验证码
	 * @param phoneNum
	 */
	void sendVerificationCode(String phoneNum);

	/**
	 * 验证短信验证码
	 * @param phoneNum
	 * @param verificationCode
     */
	void checkVerCode(String phoneNum, String verificationCode);

	/**
	 * 验证原始手机号正确与否？
	 * @param phoneNum
     */
	void checkOldPhoneNum(String phoneNum);

	/**
	 * 验证登录密码
	 * @param pwd
     */
	void checkLoginPwd(String pwd);
}
