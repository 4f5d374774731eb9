/*
 * Connects an AboutView to a version checker. The constructor wraps the view in a listener that
 * forwards success responses and failure messages unchanged. checkAppVersion only delegates to the
 * checker, so results reach the caller through those view callbacks.
 */
package app.presenter;

import app.settings.AboutView;
import com.mx.brivotor.net.bean.resp.VersionChkRespon;
import feedback.VersionChecker;
import feedback.VersionCheckPresenter;

public class AppVersionCheckPresenter implements AppVersionCheck {
    private VersionChecker iAppVersionCheckModel;

    public AppVersionCheckPresenter(final AboutView view) {
        iAppVersionCheckModel = new VersionCheckPresenter(new VersionCheckPresenter.VersionCheckListener() {

            @Override
            public void onCheckSuc(VersionChkRespon response) {
                view.onAppVersionCheckSuc(response);
            }

            @Override
            public void onCheckFail(String message) {
                view.onAppVersionCheckFail(message);
            }
        });
    }

    @Override
    public void checkAppVersion() {
        iAppVersionCheckModel.checkAppVersion();
    }
}
