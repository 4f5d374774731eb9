/*
 * Keeps a running count of started activities: onActivityStarted adds one and onActivityStopped
 * subtracts one. Before changing the count, each copies the old value into
 * mPreActivityStartedCount, so the pair holds the latest change. A start also records the
 * activity's orientation. The other lifecycle callbacks do nothing.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	
    private int mPreActivityStartedCount = 0;
    private int mActivityStartedCount = 0;
    private int mActivityOrientation = ScreenConstants.DEFAULT_ORIENTATION;

    public ActivityTracker() {
    }
    /**
     * Returns the configuration's orientation, or DEFAULT_ORIENTATION (0) when the activity, its
     * resources or its configuration is null.
     */
    private int getOrientation(final Activity activity) {
        if (activity == null || activity.getResources() == null) {
            return ScreenConstants.DEFAULT_ORIENTATION;
        }
        final Configuration configuration = activity.getResources().getConfiguration();
        if (configuration == null) {
            return ScreenConstants.DEFAULT_ORIENTATION;
        }
        return configuration.orientation;
    }
    @Override
    public void onActivityStarted(Activity activity) {
        // After the first activity starts, the pair reads 0 then 1; when that activity stops, it
        // reads 1 then 0.
        this.mPreActivityStartedCount = this.mActivityStartedCount;
        ++this.mActivityStartedCount;
        final int orientation = this.getOrientation(activity);
        this.mActivityOrientation = orientation;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.mPreActivityStartedCount = this.mActivityStartedCount;
        --this.mActivityStartedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
       
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
    
}
