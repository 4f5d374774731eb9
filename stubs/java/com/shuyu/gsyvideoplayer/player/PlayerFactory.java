package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer (not served on Maven Central): keeps the playback engine the app
 * chooses. The stand-in player plays every source through android.media.MediaPlayer.
 */
public final class PlayerFactory {

    private static Class<?> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
