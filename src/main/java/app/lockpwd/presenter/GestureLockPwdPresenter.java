/*
 * Forwards a gesture lock password to a save client and relays the client's failure message or
 * success response, unchanged, to the callback given at construction.
 */
package app.lockpwd.presenter;

import app.security.GestureLockCallback;
import com.mx.brivotor.net.bean.resp.SaveGestureLockPwdResp;
import gesture.SaveGestureLockPwdClient;
import gesture.SaveGestureLockPwdClientImpl;

public class GestureLockPwdPresenter implements IGestureLockPwdPresenter {

    private SaveGestureLockPwdClient model;

    /**
     * The anonymous listener captures the callback, so the callback stays referenced for as long
     * as the client holds that listener.
     */
    public GestureLockPwdPresenter(GestureLockCallback callback) {
        this.model = new SaveGestureLockPwdClientImpl(new SaveGestureLockPwdClientImpl.SaveGestureLockPwdListener() {
            @Override
            public void onSaveGestureLockPwdFail(String errMsg) {
                callback.onSaveGestureLockPwdFail(errMsg);
            }

            @Override
            public void onSaveGestureLockPwdSuc(SaveGestureLockPwdResp saveGestureLockPwdResp) {
                callback.onSaveGestureLockPwdSuc(saveGestureLockPwdResp);
            }
        });
    }

    @Override
    public void saveGestureLockPwd(String pwd) {
        model.saveGestureLockPwd(pwd);
    }

}
