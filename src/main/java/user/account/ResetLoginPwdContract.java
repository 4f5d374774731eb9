/*
 * Requests a verification code and checks it, for resetting the login password.
 */
package user.account;

public interface ResetLoginPwdContract {
    void getVerCode(String phoneNum);
    void checkVerCode(String phoneNum,String verCode);
}
