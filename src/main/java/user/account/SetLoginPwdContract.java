/*
 * Saves a login password given a phone number and verification code.
 */
package user.account;

public interface SetLoginPwdContract {
    void saveLoginPwd(String phoneNum,String verCode,String pwd);
}
