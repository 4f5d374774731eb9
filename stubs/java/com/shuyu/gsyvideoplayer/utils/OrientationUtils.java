package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's orientation helper (not served on Maven Central): each
 * resolveByClick turns the activity between portrait and landscape. getScreenType gives the
 * ActivityInfo orientation last requested (SCREEN_ORIENTATION_LANDSCAPE is 0), getIsLand gives 1
 * in landscape and 0 in portrait.
 */
public class OrientationUtils {

    private final Activity activity;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private int isLand;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
    }

    public void resolveByClick() {
        if (isLand == 0) {
            screenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            isLand = 1;
        } else {
            screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            isLand = 0;
        }
        activity.setRequestedOrientation(screenType);
    }

    public int getIsLand() {
        return isLand;
    }

    public int getScreenType() {
        return screenType;
    }

    /** The stand-in follows no orientation sensor, so there is nothing to release. */
    public void releaseListener() {
    }
}
