package config;

import java.util.List;

import gif.GifFrame;

public class SortUtils {

    /**
     * True when the frames' indices ascend, that is the frames play in their original order.
     */
    public static boolean isPositiveSort(List<GifFrame> frames) {
        for (int i = 1; i < frames.size(); i++) {
            if (frames.get(i).getIndex() < frames.get(i - 1).getIndex()) {
                return false;
            }
        }
        return true;
    }
}
