package tv.danmaku.ijk.media.exo2;

/**
 * Stand-in for GSYVideoPlayer's ExoPlayer engine (not served on Maven Central). The app only
 * names it (PlayerFactory.setPlayManager(Exo2PlayerManager.class)); the stand-in player plays
 * through android.media.MediaPlayer, so this class has no members.
 */
public class Exo2PlayerManager {
}
