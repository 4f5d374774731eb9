/*
 * Exposes a process-wide singleton. Its init stores the given Application in ContextHolder, then
 * reports success through checkInit, which always returns true.
 */
package com.qy.video;

import android.app.Application;
import android.content.Context;

import util.ContextHolder;

public class VideoTrimmerApp extends Application {

    private static VideoTrimmerApp instance = new VideoTrimmerApp();

    private VideoTrimmerApp() {
    }

    public static VideoTrimmerApp getInstance() {
        return instance;
    }

    public boolean init(Application mContext) {
        ContextHolder.init(mContext);
        return checkInit(mContext);
    }

    private boolean checkInit(Context mContext) {
        return true;
    }
}
