/*
 * Builds the album's category lists from media file items and reports each one through a
 * ModelCallback instead of returning it. refreshAllFileItemListData joins the in-system and
 * out-of-system items into one list. From that list it derives the recent, screenshot, GIF, folder
 * and favourite lists; videos come from a separate list and location items from the location
 * database, and each is reported only when its flag is set. refreshCollectPicData rebuilds
 * favourites from stored records and deletes records whose files are gone.
 * refreshLocationPicCacheData rewrites one location record after a file is renamed.
 */
package app.album;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.MediaUriUtils;
import app.media.util.CollectPicParser;
import app.media.util.FilePathUtils;
import app.media.util.ListSorter;
import app.media.util.BridaVanMerger;
import app.media.util.RecentPicUtils;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;

import collect.CollectRec;
import collect.CollectRecManager;

public class FileModelImpl implements FileModel {
    private String sdCardDir;
    /**
     * Receives every result. It is set once here and called without a null check, so it must not
     * be null.
     */
    private ModelCallback iModelCallback;

    /**
     * 创建FileModelImpl文件处理模型实体对象
     *
     * @param iModelCallback
     */
    public FileModelImpl(ModelCallback iModelCallback) {
        this.iModelCallback = iModelCallback;
        sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 是否是空列表
     *
     * @param list 文件项对象列表
     * @return 是否是空列表
     */
    private boolean isListEmpty(List<FileItem> list) {
        // Null and empty are handled the same way, so the copy and sort steps below can skip both
        // with one test.
        return list == null || list.isEmpty();
    }

    @Override
    public void refreshAllFileItemListData(List<FileItem> inSystemAlbumPicVideoFileItemList, List<FileItem> outOfSystemAlbumPicVideoFileItemList, List<FileItem> allVideoFileItemList, boolean isLoadRecentlyPicListFileItemList, boolean isLoadVideoFileItemList, boolean isLoadScreenShotsFileItemList, boolean isLoadLocationFileItemList, boolean isLoadGifFileItemList, boolean isLoadCollectFileItemList, boolean isLoadMoreAlbumDirList) {
        // When both inputs are empty, every one of the seven callbacks gets null whatever the
        // flags are, and nothing else runs. This includes the location list, which would otherwise
        // come from the database and not from these inputs.
        if (isListEmpty(inSystemAlbumPicVideoFileItemList) && isListEmpty(outOfSystemAlbumPicVideoFileItemList)) {
            iModelCallback.onRecentlyPicFileListLoadCompleted(null);
            iModelCallback.onVideoFileListLoadCompleted(null);
            iModelCallback.onScreenShotsFileListLoadCompleted(null);
            iModelCallback.onLocationPicListLoadCompleted(null);
            iModelCallback.onGifFileListLoadCompleted(null);
            iModelCallback.onCollectPicDataLoadCompleted(null);
            iModelCallback.onMoreAlbumDirsLoadCompleted(null);
            return;
        }

        // Copies into a new list that shares the same FileItem objects. The copy stays null when
        // the input is null or empty.
        List<FileItem> inSystemAlbumPicVideoList = null;
        if (!isListEmpty(inSystemAlbumPicVideoFileItemList)) {
            inSystemAlbumPicVideoList = new ArrayList<>();
            for (FileItem fileItem : inSystemAlbumPicVideoFileItemList) {
                inSystemAlbumPicVideoList.add(fileItem);
            }
        }

        List<FileItem> outOfSystemAlbumPicVideoList = null;
        if (!isListEmpty(outOfSystemAlbumPicVideoFileItemList)) {
            outOfSystemAlbumPicVideoList = new ArrayList<>();
            for (FileItem fileItem : outOfSystemAlbumPicVideoFileItemList) {
                outOfSystemAlbumPicVideoList.add(fileItem);
            }
        }

        // 合并系统相册与非系统相册的文件项对象列表
        List<FileItem> allPicList = new ArrayList<>();
        // In-system items go in first and out-of-system items after them, so allPicList keeps that
        // order for every list derived from it.
        if (!isListEmpty(inSystemAlbumPicVideoList)) {
            for (FileItem fileItem : inSystemAlbumPicVideoList) {
                allPicList.add(fileItem);
            }
        }

        if (!isListEmpty(outOfSystemAlbumPicVideoList)) {
            for (FileItem fileItem : outOfSystemAlbumPicVideoList) {
                allPicList.add(fileItem);
            }
        }

        if (isLoadRecentlyPicListFileItemList) {
            // Recent items are derived from the joined list and sorted only when the result is
            // non-empty. The parser's result is passed on as it is.
            List<FileItem> recentlyPicList = RecentPicUtils.parseRecentlyPicFileList(allPicList);
            if (!isListEmpty(recentlyPicList)) {
                ListSorter.sortFileItemList(recentlyPicList);
            }
            iModelCallback.onRecentlyPicFileListLoadCompleted(recentlyPicList);
        }

        if (isLoadVideoFileItemList) {
            // Videos come only from allVideoFileItemList, not from the joined list. The callback
            // gets null when that input is null or empty.
            List<FileItem> videoList = null;
            if (!isListEmpty(allVideoFileItemList)) {
                videoList = new ArrayList<>();
                for (FileItem fileItem : allVideoFileItemList) {
                    videoList.add(fileItem);
                }
            }
            if (!isListEmpty(videoList)) {
                ListSorter.sortFileItemList(videoList);
            }
            iModelCallback.onVideoFileListLoadCompleted(videoList);
        }

        // The screenshot, GIF and folder lists are created only when their flags are set. The loop
        // below touches each list only under the same flag, so a list left null is never used.
        List<FileItem> screenShotsList = null;
        if (isLoadScreenShotsFileItemList) {
            screenShotsList = new ArrayList<>();
        }

        List<FileItem> gifList = null;
        if (isLoadGifFileItemList) {
            gifList = new ArrayList<>();
        }

        List<LocalBridaVanDir> mAlbumDirList = null;
        if (isLoadMoreAlbumDirList) {
            mAlbumDirList = new ArrayList<>();
        }
        // A single pass over the joined list fills the screenshot, GIF and folder results
        // together. Every item needs a non-null path, because getPath is upper-cased with no
        // check.
        for (FileItem fileItem : allPicList) {
            String filePath = fileItem.getPath();
            // Matching is done on the upper-cased path, so the letter case of the path does not
            // affect the screenshot and GIF tests.
            String upperCaseFilePath = filePath.toUpperCase();
            // 加载截屏图片
            if (isLoadScreenShotsFileItemList) {
                // An item is added once for each screenShotDirs entry its path contains.
                for (String shotsName : MediaFileUtils.screenShotDirs) {
                    if (upperCaseFilePath.contains(shotsName)) {
                        screenShotsList.add(fileItem);
                    }
                }
            }

            // 加载gif文件项对象列表
            if (isLoadGifFileItemList) {
                // After upper-casing, names ending in .gif, .Gif or .GIF all match.
                if (upperCaseFilePath.endsWith(".GIF")) {
                    gifList.add(fileItem);
                }
            }

            // 更多相册文件夹解析
            if (isLoadMoreAlbumDirList) {
                // Items are grouped into folders by parent id. The folder is looked up among those
                // already built in this pass.
                long currentDirId = fileItem.getParent();
                LocalBridaVanDir localBridaVanDir = BridaVanMerger.findLocalBridaVanDir(mAlbumDirList, currentDirId);
                if (localBridaVanDir == null) {
                    // The system-album test runs only when no folder exists yet for this parent
                    // id. A skipped item creates no folder, so later items with the same parent
                    // are each tested again. The screenshot and GIF checks for this item have
                    // already run before continue.
                    if (MediaFileUtils.isInSystemAlbumAndSystemScreenShotsAlbum(filePath)) {
                        continue;
                    }
                    localBridaVanDir = new LocalBridaVanDir();
                    List<FileItem> picFileList = new ArrayList<>();
                    picFileList.add(fileItem);
                    localBridaVanDir.setDirId(currentDirId);
                    localBridaVanDir.setPicFileList(picFileList);
                    mAlbumDirList.add(localBridaVanDir);
                } else {
                    // An existing folder gets the item appended to its file list.
                    List<FileItem> picFileList = localBridaVanDir.getPicFileList();
                    if (picFileList == null) {
                        picFileList = new ArrayList<>();
                    }
                    picFileList.add(fileItem);
                }
            }
        }

        if (isLoadScreenShotsFileItemList) {
            // When the flag is set, the callback gets an empty list rather than null if no
            // screenshots matched. The same holds for GIFs below.
            if (!isListEmpty(screenShotsList)) {
                ListSorter.sortFileItemList(screenShotsList);
            }
            iModelCallback.onScreenShotsFileListLoadCompleted(screenShotsList);
        }

        if (isLoadGifFileItemList) {
            if (!isListEmpty(gifList)) {
                ListSorter.sortFileItemList(gifList);
            }
            iModelCallback.onGifFileListLoadCompleted(gifList);
        }

        if (isLoadMoreAlbumDirList) {
            // Path, name and size are filled in for every folder before the merge and sort that
            // follow. If there are no folders, the empty list is reported as it is.
            if (!mAlbumDirList.isEmpty()) {
                for (LocalBridaVanDir dir : mAlbumDirList) {
                    List<FileItem> mPicFileList = dir.getPicFileList();
                    String firstPicFilePath;
                    // A folder with no files gets size 0 and no path or name.
                    if (mPicFileList == null || mPicFileList.isEmpty()) {
                        dir.setPicFileListSize(0);
                    } else {
                        firstPicFilePath = mPicFileList.get(0).getPath();
                        // The folder name is the text after the last separator. For example, a
                        // directory path /a/b/Camera gives Camera. A path with no separator gives
                        // lastIndexOf -1, so substring(0) keeps the whole path.
                        String dirPath = FilePathUtils.parseFileDir(firstPicFilePath);
                        dir.setDirPath(dirPath);
                        // 文件夹名称
                        dir.setDirName(dirPath.substring(dirPath.lastIndexOf(File.separator) + 1));
                        // 设置列表大小
                        dir.setPicFileListSize(mPicFileList.size());
                    }
                }

                // 处理相册文件合并问题
                mAlbumDirList = BridaVanMerger.mergeDirPathRepeatItems(mAlbumDirList);
                // 相册文件夹排序问题
                ListSorter.sortBridaVanList(mAlbumDirList);
            }
            // After a merge, the callback gets the list returned by mergeDirPathRepeatItems, not
            // the one built above.
            iModelCallback.onMoreAlbumDirsLoadCompleted(mAlbumDirList);
        }

        // 加载位置图片文件项对象列表
        if (isLoadLocationFileItemList) {
            // Location items are read from the database, not from the input lists. The inputs only
            // matter here through the early return above.
            List<LocationFilePo> locationPoList = LocationPicService.getInstance(CustomApp.getInstance()).findAllRec();
            List<FileItem> fileItems = new ArrayList<>();
            // With no stored records the callback gets an empty list, not null.
            if (locationPoList != null && !locationPoList.isEmpty()) {
                for (LocationFilePo po : locationPoList) {
                    FileItem tempFileItem = new FileItem();
                    tempFileItem.setFileName(po.getFileName());
                    tempFileItem.setPath(po.getPath());
                    tempFileItem.setLength(po.getLength());
                    tempFileItem.setDuration(po.getDuration());
                    tempFileItem.setLastModified(po.getLastModified());
                    tempFileItem.setMediaType(po.getMediaType());
                    String uriStr = po.getUriStr();
                    // Uri and media id are set only when a non-empty uri string was stored.
                    // Otherwise they keep their FileItem defaults.
                    if (!TextUtils.isEmpty(uriStr)) {
                        Uri uri = Uri.parse(uriStr);
                        tempFileItem.setUri(uri);
                        tempFileItem.setMediaId(MediaUriUtils.getIdFromUri(uri));
                    }
                    fileItems.add(tempFileItem);
                }
                ListSorter.sortFileItemList(fileItems);
            }
            iModelCallback.onLocationPicListLoadCompleted(fileItems);
        }

        // 加载收藏图片文件项对象列表
        if (isLoadCollectFileItemList) {
            // Favourites here are derived from the joined list. refreshCollectPicData instead
            // reads favourite records and checks the files on disk.
            List<FileItem> collectList = CollectPicParser.parseCollectPicFile(allPicList);
            iModelCallback.onCollectPicDataLoadCompleted(collectList);
        }
    }

    @Override
    public void refreshCollectPicData() {
        CollectRecManager collectRecManager = CollectRecManager.getInstance(CustomApp.getInstance());
        List<CollectRec> collectRecList = collectRecManager.findAllRec();
        // With no favourite records the callback gets null.
        if (collectRecList == null || collectRecList.isEmpty()) {
            iModelCallback.onCollectPicDataLoadCompleted(null);
            return;
        }

        // 待删除的文件路径
        List<String> removeFilePathList = new ArrayList<>();
        // 仍存在的收藏图片文件路径列表
        List<String> addFilePathList = new ArrayList<>();
        String filePath;
        for (CollectRec rec : collectRecList) {
            filePath = rec.getFilePath();
            File file = new File(filePath);
            // A path whose file exists is kept once even if several records hold it. Each missing
            // path is queued for deletion once per record, with no de-duplication.
            if (file.exists()) {
                if (!addFilePathList.contains(filePath)) {
                    addFilePathList.add(filePath);
                }
            } else {
                removeFilePathList.add(filePath);
            }
        }

        // 刷新数据库中收藏图片缓存数据的问题
        if (!removeFilePathList.isEmpty()) {
            // Stale records are deleted before the result is reported, so the stored favourites
            // match what is reported.
            collectRecManager.deletePicList(removeFilePathList);
        }

        // If every record was stale, the callback gets null rather than an empty list.
        if (addFilePathList.isEmpty()) {
            iModelCallback.onCollectPicDataLoadCompleted(null);
        } else {
            // 收藏图片文件项对象列表
            List<FileItem> fileItems = new ArrayList<>();
            for (String tempFilePath : addFilePathList) {
                // Each item is built from the file on disk: name, last-modified time and length
                // come from File, and media type comes from the file name. Uri and media id are
                // not set, unlike location items.
                FileItem fileItem = new FileItem();
                File tempFile = new File(tempFilePath);
                fileItem.setPath(tempFilePath);
                fileItem.setFileName(tempFile.getName());
                fileItem.setLastModified(tempFile.lastModified());
                // 3: 视频, 1: 图片
                if (MediaFileUtils.isVideoFileByName(tempFile.getName())) {
                    fileItem.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                } else {
                    fileItem.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                }
                fileItem.setLength(tempFile.length());
                fileItems.add(fileItem);
            }
            iModelCallback.onCollectPicDataLoadCompleted(fileItems);
        }
    }

    @Override
    public void refreshLocationPicCacheData(String oldFilePath, String oldFileName, String newFilePath, String newFileName) {
        // All records are loaded so that the one stored under the old path can be found.
        List<LocationFilePo> locationPoList = LocationPicService.getInstance(CustomApp.getInstance()).findAllRec();
        if (locationPoList == null || locationPoList.isEmpty()) {
            return;
        }

        int index = ListPositionUtils.findFilePoIndex(locationPoList, oldFilePath);
        // A negative index means no record has the old path, so nothing is changed.
        if (index < 0) {
            return;
        }

        // 刷新文件缓存数据
        locationPoList.get(index).setFileName(newFileName);
        locationPoList.get(index).setPath(newFilePath);
        LocationPicService service = LocationPicService.getInstance(CustomApp.getInstance());
        // The record is changed in memory, then stored by deleting the row under the old path and
        // adding the changed object. Its other fields are kept.
        service.deletePic(oldFilePath);
        service.addPic(locationPoList.get(index));
    }

    @Override
    public void refreshLocationPicData(List<FileItem> locationPicFileInfos) {
        // A null list is reported as null. An empty list is passed to the sorter and then reported
        // as it is.
        if (locationPicFileInfos == null) {
            iModelCallback.onLocationPicListLoadCompleted(null);
            return;
        }

        // The caller's list is handed to the sorter directly, not copied.
        ListSorter.sortFileItemList(locationPicFileInfos);
        iModelCallback.onLocationPicListLoadCompleted(locationPicFileInfos);
    }

    /**
     * 文件处理模型回调
     */
    public interface ModelCallback {
        /**
         * 最近图片列表加载完毕
         *
         * @param fileItems
         */
        void onRecentlyPicFileListLoadCompleted(List<FileItem> fileItems);

        /**
         * 视频文件列表加载完毕
         *
         * @param fileItems
         */
        void onVideoFileListLoadCompleted(List<FileItem> fileItems);

        /**
         * 截屏文件列表加载完毕
         *
         * @param fileItems
         */
        void onScreenShotsFileListLoadCompleted(List<FileItem> fileItems);

        /**
         * 位置图片文件列表加载完毕
         *
         * @param fileItems
         */
        void onLocationPicListLoadCompleted(List<FileItem> fileItems);

        /**
         * 动图文件列表加载完毕
         *
         * @param fileItems
         */
        void onGifFileListLoadCompleted(List<FileItem> fileItems);

        /**
         * 收藏图片数据加载完毕
         *
         * @param fileItems
         */
        void onCollectPicDataLoadCompleted(List<FileItem> fileItems);

        /**
         * 更多相册文件夹列表加载完毕
         *
         * @param albumDirs
         */
        void onMoreAlbumDirsLoadCompleted(List<LocalBridaVanDir> albumDirs);
    }
}
