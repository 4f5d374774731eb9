package account;

/**
 *
 * 保存登录密码
 *
 */
public interface LoginPwdSaveApi {
	/**
	 *
	 * 保存登录密码
	 * @param phoneNum
	 * @param verificationCode
     * @param newPwd
     */
	void saveLoginPwd(String phoneNum, String verificationCode, String newPwd);

}
