/*
 * Forwards queryConfigInfo to an AppConfigModelImpl that each proxy creates once on construction,
 * adding no logic of its own.
 */
package app.config2;

import app.configmodel.AppConfigModel;
import app.configmodel.AppConfigModelImpl;

public class AppConfigProxy implements AppConfigSource {
    private AppConfigModel iAppConfigModel = new AppConfigModelImpl();
    @Override
    public void queryConfigInfo() {
        iAppConfigModel.queryConfigInfo();
    }
}
