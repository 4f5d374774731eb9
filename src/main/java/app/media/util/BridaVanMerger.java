/*
 * Merges a list of directory entries so that entries whose paths match, ignoring case, collapse
 * into the first one seen. It also looks up an entry by its directory id. mergeDirPathRepeatItems
 * walks the input in order and uses findDirIndex to look for an earlier entry with the same path
 * in the result. It hands each match to mergeAlbumDirs, which appends the later entry's files into
 * the kept entry, adds their counts and re-sorts. The kept entries are the caller's own objects,
 * changed in place.
 */
package app.media.util;

import android.text.TextUtils;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.util.ArrayList;
import java.util.List;

public class BridaVanMerger {
    // 这里会对dirPath进行判空
    private static int findDirIndex(List<LocalBridaVanDir> showFileManDirList, String dirPath) {
        if (showFileManDirList == null || showFileManDirList.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(dirPath)) {
            return -1;
        }
        for (int i = 0; i < showFileManDirList.size(); i++) {
            LocalBridaVanDir dirNode = showFileManDirList.get(i);
            if (dirNode.getDirPath() != null && dirNode.getDirPath().toUpperCase().equals(dirPath.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Mutates and returns keptDir. foldedDir is ignored when it has no files or its path differs,
     * ignoring case.
     */
    private static LocalBridaVanDir mergeAlbumDirs(LocalBridaVanDir keptDir, LocalBridaVanDir foldedDir) {
        if (foldedDir.getPicFileList() == null || foldedDir.getPicFileList().isEmpty()) {
            return keptDir;
        }
        if (!keptDir.getDirPath().toUpperCase().equals(foldedDir.getDirPath().toUpperCase())) {
            return keptDir;
        }
        // Sizes are summed only when foldedDir has files, and a non-empty foldedDir's files are
        // always appended.
        keptDir.setPicFileListSize(keptDir.getPicFileListSize() + foldedDir.getPicFileListSize());
        List<FileItem> picFileList = keptDir.getPicFileList();
        if (picFileList == null) {
            picFileList = new ArrayList<>();
        }
        picFileList.addAll(foldedDir.getPicFileList());
        // Re-sorted because the appended files would otherwise follow keptDir's files regardless
        // of order.
        ListSorter.sortFileItemList(picFileList);
        keptDir.setPicFileList(picFileList);
        return keptDir;
    }

    public static LocalBridaVanDir findLocalBridaVanDir(List<LocalBridaVanDir> localBridaVanDirList, long fileParent) {
        if (localBridaVanDirList == null || localBridaVanDirList.isEmpty()) {
            return null;
        }
        for (LocalBridaVanDir info : localBridaVanDirList) {
            if (info.getDirId() == fileParent) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns null for null input and a new list otherwise. Example: input [A "/x", B "/y", C
     * "/X"] gives [A, B], where A now also holds C's files, sorted, and its size is A's size plus
     * C's. An entry with a null or empty path never matches, so it is added as its own item.
     */
    public static List<LocalBridaVanDir> mergeDirPathRepeatItems(List<LocalBridaVanDir> mAllBridaVanDirList) {
        if (mAllBridaVanDirList == null) {
            return null;
        }
        List<LocalBridaVanDir> resultList = new ArrayList<>();
        if (mAllBridaVanDirList.isEmpty()) {
            return resultList;
        }
        for (LocalBridaVanDir dir : mAllBridaVanDirList) {
            int dirIndex = findDirIndex(resultList, dir.getDirPath());
            if (dirIndex >= 0) {
                LocalBridaVanDir merged = mergeAlbumDirs(resultList.get(dirIndex), dir);
                resultList.set(dirIndex, merged);
            } else {
                resultList.add(dir);
            }
        }
        return resultList;
    }

}
