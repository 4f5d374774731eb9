package gifframe;

/**
 * Frame arithmetic for turning a stretch of video into GIF frames.
 */
public class GifFrameUtil {

    /**
     * Frames taken from durationMs of video at fps frames a second; at least one.
     * For example 2500 ms at 10 fps gives 25.
     */
    public static int calculateFrameCount(long durationMs, int fps) {
        return (int) Math.max(1, durationMs * fps / 1000);
    }

    /**
     * Milliseconds each frame shows at fps frames a second; 10 fps gives 100.
     */
    public static int calculateDelay(int fps) {
        return 1000 / fps;
    }
}
