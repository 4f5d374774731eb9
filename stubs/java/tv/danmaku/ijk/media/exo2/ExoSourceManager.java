package tv.danmaku.ijk.media.exo2;

/**
 * Stand-in for GSYVideoPlayer's ExoPlayer source manager (not served on Maven Central): it keeps
 * the hook the app installs. The stand-in player plays through android.media.MediaPlayer and does
 * not build ExoPlayer sources.
 */
public final class ExoSourceManager {

    private static ExoMediaSourceInterceptListener interceptListener;

    private ExoSourceManager() {
    }

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener listener) {
        interceptListener = listener;
    }
}
