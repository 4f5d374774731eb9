/*
 * Callback for a version check: success delivers a VersionChkRespon, and failure delivers a
 * message.
 */
package app.settings;

import com.mx.brivotor.net.bean.resp.VersionChkRespon;

public interface AboutView {
    void onAppVersionCheckSuc(VersionChkRespon respon);

    void onAppVersionCheckFail(String msg);
}
