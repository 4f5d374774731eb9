/*
 * Sends one POST whose body is a BaseRequest with the session user id, as JSON, and reads the
 * reply in the callback. Only a retCode of 0 lets the two maintenance fields through, and each
 * field is copied only when present.
 */
package app.configmodel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.req.BaseRequest;

import account.UserSession;
import api.ApiUrls;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.util.JsonUtils;

/**
 * Asks the main server for the app configuration at start. The reply's file service maintenance
 * state is kept in CustomApp, where the cloud pages read it; a failed query changes nothing.
 */
public class AppConfigModelImpl implements AppConfigModel {

    @Override
    public void queryConfigInfo() {
        BaseRequest req = new BaseRequest();
        req.setUserId(UserSession.getInstance().pickUserId());
        new HttpClient().post(ApiUrls.queryAppConfigInfo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JsonObject config = JsonParser.parseString(data).getAsJsonObject();
                    JsonElement retCode = config.get("retCode");
                    // A missing or nonzero retCode leaves CustomApp untouched. A retCode that is
                    // not a number throws, and the catch below handles it.
                    if (retCode == null || retCode.getAsInt() != 0) {
                        return;
                    }
                    JsonElement maintenance = config.get("isMaintenance");
                    // When the field is absent, the earlier maintenance state stays as it was.
                    if (maintenance != null) {
                        CustomApp.getInstance().setFileSeviceMaintenance(maintenance.getAsBoolean());
                    }
                    JsonElement tip = config.get("maintenanceTip");
                    // An explicit JSON null is skipped because getAsString would throw on it.
                    if (tip != null && !tip.isJsonNull()) {
                        CustomApp.getInstance().setMaintenanceTip(tip.getAsString());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String data) {
            }
        });
    }
}
