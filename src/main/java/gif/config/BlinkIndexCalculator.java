package gif.config;

import java.util.ArrayList;
import java.util.List;

import gif.GifFrame;

/**
 * Picks the frames that carry the speed badge, so that in the saved GIF the badge blinks:
 * shown for half a second, hidden for the next half.
 */
public class BlinkIndexCalculator {
    private static final int BLINK_HALF_PERIOD_MS = 500;

    /**
     * Positions in frames whose start time falls in a shown half-second. Empty when msPerFrame is
     * not positive, so the caller marks every frame.
     */
    public static List<Integer> calculateBlinkTimeIndex(List<GifFrame> frames, int msPerFrame) {
        List<Integer> indexList = new ArrayList<>();
        if (msPerFrame <= 0) {
            return indexList;
        }
        for (int i = 0; i < frames.size(); i++) {
            long startMs = (long) i * msPerFrame;
            if ((startMs / BLINK_HALF_PERIOD_MS) % 2 == 0) {
                indexList.add(i);
            }
        }
        return indexList;
    }
}
