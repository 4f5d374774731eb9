/*
 * Asks the server about the app version. checkAppVersion posts an AppVersionCheckReq as JSON to
 * the version-check endpoint and forwards the result to the listener supplied at construction. A
 * successful reply body is parsed with Gson into VersionChkRespon for onCheckSuc, while a failure
 * hands the raw content string to onCheckFail. Each call creates a new HttpClient.
 */
package feedback;

import com.google.gson.Gson;
import com.mx.brivotor.net.bean.req.AppVersionCheckReq;
import com.mx.brivotor.net.bean.resp.VersionChkRespon;

import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;

/**
 * 版本更新检查
 */
public class VersionCheckPresenter implements VersionChecker {
    private VersionCheckListener iApiListener;

    public VersionCheckPresenter(VersionCheckListener listener) {
        this.iApiListener = listener;
    }

    public static VersionCheckListener getListener(VersionCheckPresenter p) {
        return p.iApiListener;
    }

    @Override
    public void checkAppVersion() {
        AppVersionCheckReq req = new AppVersionCheckReq();
        // The reported version code is the literal 18, so the server always compares against that
        // value whatever build is running.
        req.setVersionCode(18);
        new HttpClient().post(ApiUrls.versionCheck(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                getListener(VersionCheckPresenter.this).onCheckFail(content);
            }

            @Override
            public void onSuccess(String successContent) {
                VersionChkRespon respon = new Gson().fromJson(successContent, VersionChkRespon.class);
                getListener(VersionCheckPresenter.this).onCheckSuc(respon);
            }
        });
    }

    public interface VersionCheckListener {

        void onCheckFail(String failContent);

        void onCheckSuc(VersionChkRespon successContent);

    }
}
