/*
 * One shared instance with no state. restart looks up this package's launch intent, starts it as a
 * new task with the old task cleared, and then finishes the calling activity.
 */
package app.media.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 重启应用：从启动页重新打开，清掉当前任务栈里的界面
 */
public class AppRestarter {
    private static AppRestarter instance;

    public static synchronized AppRestarter getInstance() {
        if (instance == null) {
            instance = new AppRestarter();
        }
        return instance;
    }

    private AppRestarter() {
    }

    public void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // finish runs even when no launch intent is found, so the activity closes without a
        // restart.
        activity.finish();
    }
}
