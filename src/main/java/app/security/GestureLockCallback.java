/*
 * Callback reporting either the saved gesture-lock password response or a failure message.
 */
package app.security;

import com.mx.brivotor.net.bean.resp.SaveGestureLockPwdResp;

public interface GestureLockCallback {

    void onSaveGestureLockPwdSuc(SaveGestureLockPwdResp saveGestureLockPwdResp);
    void onSaveGestureLockPwdFail(String msg);

}
