package account;

/**
 * 
 * 注册时的业务
 * 
 */
public interface RegisterSavePwdApi {

	/**
	 *
	 * @param phoneNum
	 * @param verificationCode
     * @param newPwd
     * @param wxUnionId
     */
	void saveRegLoginPwd(String phoneNum, String verificationCode, String newPwd, String wxUnionId);

}
