/*
 * Looks up PicCacheInfo entries in a list by their pathMd5 string, treating a null or empty list
 * as holding nothing. Each search is a linear scan that stops at the first hit.
 */
package app.media.util;

import java.util.List;

import app.localalbum.PicCacheInfo;

public class FileListUtil {

    /**
     * Returns the index of the first item whose pathMd5 equals the argument, or -1; a null
     * argument never matches, since equals is called on the item's value.
     */
    public static int findItemIndex(List<PicCacheInfo> infoList, String pathMd5) {
        if (infoList == null || infoList.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getPathMd5().equals(pathMd5)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 是否包含
     * @return
     */
    public static boolean isContain(List<PicCacheInfo> infoList, PicCacheInfo info) {
        if (infoList == null || infoList.isEmpty()) {
            return false;
        }

        if (info == null) {
            return false;
        }

        for (PicCacheInfo item : infoList) {
            // Matches when info's pathMd5 ends with the item's pathMd5, which includes the case
            // where the two values are equal.
            if (info.getPathMd5().endsWith(item.getPathMd5())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否包含
     * @return
     */
    public static boolean isContain(List<PicCacheInfo> infoList, String pathMd5) {
        if (infoList == null || infoList.isEmpty()) {
            return false;
        }

        for (PicCacheInfo item : infoList) {
            if (item.getPathMd5().equals(pathMd5)) {
                return true;
            }
        }

        return false;
    }
}
