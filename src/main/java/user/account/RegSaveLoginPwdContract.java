/*
 * Saves the login password set during registration, together with the phone number, code and
 * unionId.
 */
package user.account;

public interface RegSaveLoginPwdContract {
    void saveRegLoginPwd(String phoneNum, String verCode, String pwd,String unionId);
}
