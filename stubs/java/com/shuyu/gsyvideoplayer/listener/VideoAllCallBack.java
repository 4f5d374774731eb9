package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer (not served on Maven Central): the player's general callback type.
 * The app only clears it (setVideoAllCallBack(null)), so it declares no methods.
 */
public interface VideoAllCallBack {
}
