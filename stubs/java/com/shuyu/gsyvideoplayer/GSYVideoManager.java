package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GSYVideoPlayer (not served on Maven Central): knows the players that started
 * playback, so that releaseAllVideos can stop them and free their MediaPlayer.
 */
public final class GSYVideoManager {

    private static final List<StandardGSYVideoPlayer> players = new ArrayList<>();

    private GSYVideoManager() {
    }

    /** Called by a player when it starts playback. */
    public static void track(StandardGSYVideoPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> started = new ArrayList<>(players);
        players.clear();
        for (StandardGSYVideoPlayer player : started) {
            player.release();
        }
    }
}
