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
     * Mutates and returns aInfo. bInfo is ignored when it has no files or its path differs,
     * ignoring case.
     */
    private static LocalBridaVanDir mergeAlbumDirs(LocalBridaVanDir aInfo, LocalBridaVanDir bInfo) {
        if (bInfo.getPicFileList() == null || bInfo.getPicFileList().isEmpty()) {
            return aInfo;
        }
        if (!aInfo.getDirPath().toUpperCase().equals(bInfo.getDirPath().toUpperCase())) {
            return aInfo;
        }
        // Sizes are summed only when bInfo has files, and a non-empty bInfo's files are always
        // appended.
        aInfo.setPicFileListSize(aInfo.getPicFileListSize() + bInfo.getPicFileListSize());
        List<FileItem> picFileList = aInfo.getPicFileList();
        if (picFileList == null) {
            picFileList = new ArrayList<>();
        }
        picFileList.addAll(bInfo.getPicFileList());
        // Re-sorted because the appended files would otherwise follow aInfo's files regardless of
        // order.
        ListSorter.sortFileItemList(picFileList);
        aInfo.setPicFileList(picFileList);
        return aInfo;
    }

    /**
     * Returns the first entry whose dirId equals fileParent, or null.
     */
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
     * Returns null for null input and a new list otherwise. Each directory stays where its first
     * occurrence was, and later same-path entries are folded into it. Entries with an empty path
     * never match, so each is kept separately.
     */
    public static List<LocalBridaVanDir> mergeDirPathRepeatItems(List<LocalBridaVanDir> mAllBridaVanDirList) {
        if (mAllBridaVanDirList == null) {
            return null;
        }
        List<LocalBridaVanDir> resultList = new ArrayList<>();
        if (mAllBridaVanDirList.isEmpty()) {
            return resultList;
        }
        for (LocalBridaVanDir aInfo : mAllBridaVanDirList) {
            int dirIndex = findDirIndex(resultList, aInfo.getDirPath());
            if (dirIndex >= 0) {
                LocalBridaVanDir merged = mergeAlbumDirs(resultList.get(dirIndex), aInfo);
                resultList.set(dirIndex, merged);
            } else {
                resultList.add(aInfo);
            }
        }
        return resultList;
    }

}
