/*
 * Requests an album presenter accepts: a full refresh of file lists, with boolean flags for which
 * lists to load, a refresh of collected pictures, and updates to location picture data, including
 * swapping an old file path and name for a new one.
 */
package album.presenter;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

public interface AlbumView {
    //刷新所有文件数据
    void refreshAllFileItemListData(List<FileItem> inSystemAlbumPicVideoFileItemList, List<FileItem> outOfSystemAlbumPicVideoFileItemList, List<FileItem> allVideoFileItemList, boolean isLoadRecentlyPicListFileItemList, boolean isLoadVideoFileItemList, boolean isLoadScreenShotsFileItemList, boolean isLoadLocationFileItemList, boolean isLoadGifFileItemList, boolean isLoadCollectFileItemList, boolean isLoadMoreAlbumDirList);

    //刷新收藏文件数据
    void refreshCollectPicData();

    //刷新位置旧数据
    void refreshLocationPicCacheData(String oldFilePath, String oldFileName, String newFilePath, String newFileName);

    //刷新位置文件数据
    void refreshLocationPicData(List<FileItem> locationPicFileInfos);
}
