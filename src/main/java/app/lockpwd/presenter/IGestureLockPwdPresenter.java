/*
 * Contract for handing over a gesture lock password to be saved.
 */
package app.lockpwd.presenter;

public interface IGestureLockPwdPresenter {

    void saveGestureLockPwd(String pwd);

}
