package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer (not served on Maven Central): told each new playback state of a
 * StandardGSYVideoPlayer.
 */
public interface GSYStateUiListener {

    void onStateChanged(int state);
}
