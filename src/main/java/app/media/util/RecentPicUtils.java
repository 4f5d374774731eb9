/*
 * Filters picture items down to those modified after a cut-off 30 days back, which DateUtils
 * computes once per call.
 */
package app.media.util;

import com.mx.brivotor.module.init.bean.FileItem;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentPicUtils {

    public static List<FileItem> parseRecentlyPicFileList(List<FileItem> allPicFileItems) {
        if (allPicFileItems == null) {
            return null;
        }
        long days30AgoMs = DateUtils.currentDayXDaysAgoTimestamp(30);
        List<FileItem> recentlyPicFileItemList = new ArrayList<>();
        for (FileItem item : allPicFileItems) {
            // The comparison is strict, so an item stamped exactly at the cut-off is dropped. Null
            // input returns null, and empty input returns an empty list.
            if (item.getLastModified() > days30AgoMs) {
                recentlyPicFileItemList.add(item);
            }
        }
        return recentlyPicFileItemList;
    }
}
