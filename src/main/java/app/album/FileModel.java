package app.album;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

/**
 * Methods return nothing; FileModelImpl reports each result through its ModelCallback. In
 * FileModelImpl, a load flag set to false means that list's callback is not called, unless both
 * file lists are empty, when every callback gets null.
 */
public interface FileModel {
    /**
     * 刷新所有文件Item对象数据
     *
     * @param inSystemAlbumPicVideoFileItemList     所有系统相册图片文件项对象列表
     * @param outOfSystemAlbumPicVideoFileItemList  所有非系统相册的图片/视频文件项对象列表
     * @param allVideoFileItemList                  所有视频文件项对象列表
     * @param isLoadRecentlyPicListFileItemList     是否加载最近图片文件项对象列表数据
     * @param isLoadVideoFileItemList               是否加载视频文件项对象列表数据
     * @param isLoadScreenShotsFileItemList         是否加载截屏图片文件项对象列表数据
     * @param isLoadLocationFileItemList            是否加载位置图片文件项对象列表数据
     * @param isLoadGifFileItemList                 是否加载gif文件项对象列表数据
     * @param isLoadCollectFileItemList             是否加载收藏应用图片文件项对象列表数据
     * @param isLoadMoreAlbumDirList                是否加载包含系统和非系统相册的更多相册图片文件夹对象列表数据
     */
    void refreshAllFileItemListData(
            List<FileItem> inSystemAlbumPicVideoFileItemList,
            List<FileItem> outOfSystemAlbumPicVideoFileItemList,
            List<FileItem> allVideoFileItemList,
            boolean isLoadRecentlyPicListFileItemList,
            boolean isLoadVideoFileItemList,
            boolean isLoadScreenShotsFileItemList,
            boolean isLoadLocationFileItemList,
            boolean isLoadGifFileItemList,
            boolean isLoadCollectFileItemList,
            boolean isLoadMoreAlbumDirList);

    /**
     * 刷新收藏图片缓存数据
     */
    void refreshCollectPicData();

    /**
     * 刷新位置图片缓存数据
     *
     * @param oldFilePath 旧文件路径
     * @param oldFileName 旧文件名称
     * @param newFilePath 新文件路径
     * @param newFileName 新文件名称
     */
    void refreshLocationPicCacheData(String oldFilePath, String oldFileName, String newFilePath, String newFileName);

    /**
     * 刷新位置图片数据
     *
     * @param mLocationPicList
     */
    void refreshLocationPicData(List<FileItem> mLocationPicList);
}
