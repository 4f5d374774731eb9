/*
 * Runs a MediaStore query for every external image and video, newest added first, and in
 * onLoadFinished turns each row of nonzero size into a FileItem. Each item goes into video, GIF,
 * screenshot, in-system-album or out-of-system-album lists and is grouped by parent folder into
 * LocalBridaVanDir entries. Folder entries get a path, name and size, are merged by repeated path
 * and sorted, while location items are read from records saved in LocationPicService. All eight
 * results go out in one onDataLoadCompleted call. The last cursor is kept so onLoaderReset can
 * close it, and systemAlbumDirId carries the system album folder id from one load to the next.
 */
package app.localpic;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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

import app.album.LocalAlbumParser;
import media.LocalMediaSummary;
import app.media.util.FilePathUtils;
import app.media.util.ListSorter;
import app.media.util.BridaVanMerger;
import app.media.MediaUriUtils;
import app.util.MediaFileUtils;

public class LocalPicLoader implements LoaderManager.LoaderCallbacks {

    private LocalPicLoadListener mLoadListener;
    private Cursor cursor;
    /**
     * Parent folder id of the system album, taken from the first row that
     * MediaFileUtils.isInSystemAlbum accepts; -1 means not found yet. It is never reset, so later
     * loads classify rows by this id alone.
     */
    private long systemAlbumDirId = -1;

    /**
     * Columns read in onLoadFinished through getColumnIndexOrThrow; dropping one that is read
     * there makes that call throw.
     */
    private String[] MEDIA_PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Video.Media.DURATION,
            MediaStore.Files.FileColumns.PARENT,//如果是图片类型，那就是该图片所在文件夹的ID。
            MediaStore.MediaColumns._ID
    };

    private Context mContext;

    /**
     * The CursorLoader is built with the application context rather than a caller's context; the
     * listener receives the result of every finished load.
     */
    public LocalPicLoader(LocalPicLoadListener loadListener) {
        this.mContext = CustomApp.getInstance().getApplicationContext();
        this.mLoadListener = loadListener;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The Files table returns images and videos through one cursor; the DATE_ADDED DESC order
        // holds only until the lists are re-sorted by ListSorter below.
        final Uri contentUri = MediaStore.Files.getContentUri("external");
        return new CursorLoader(mContext, contentUri, MEDIA_PROJECTION,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                        + " OR "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO,
                null, // Selection args (none).
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC"); // Sort order.
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        List<FileItem> systemAlbumFileItemList = new ArrayList<FileItem>();

        List<FileItem> outOfSystemAlbumFileItemList = new ArrayList<FileItem>();

        // Kept in the field so onLoaderReset can close it later.
        cursor = (Cursor) data;

        List<FileItem> videosFileItemList = new ArrayList<FileItem>();
        List<FileItem> screenShotFileItemList = new ArrayList<FileItem>();
        List<FileItem> gifFileItemList = new ArrayList<FileItem>();

        List<LocalBridaVanDir> bridaVanDirList = new ArrayList<LocalBridaVanDir>();

        // Rewinds to before the first row so the loop covers every row, whatever position the
        // cursor was left at.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {

            long length = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
            // Rows with a size of 0 or less are dropped entirely and appear in no list.
            if (length > 0) {

                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));

                long dateAddedMSFromEpoch = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                long dateModifiedMSFromEpoch = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                long datetakenMSFromEpoch = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                long parent = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.PARENT));//parent,对于视频类型来说，无用；对于图片类型来说，是文件夹的ID。

                FileItem fileItem = new FileItem();
                fileItem.setFileName(displayName);
                fileItem.setPath(filePath);
                fileItem.setParent(parent);

                // DATE_TAKEN is preferred, with DATE_ADDED as the fallback when it is 0.
                long modifyMillisecond = datetakenMSFromEpoch;
                if (modifyMillisecond == 0) {
                    modifyMillisecond = dateAddedMSFromEpoch;
                }

                //毫秒
                if ((modifyMillisecond + "").length() == 13) {
                    fileItem.setLastModified(modifyMillisecond);
                } else if ((modifyMillisecond + "").length() == 10) {
                    fileItem.setLastModified(modifyMillisecond * 1000);
                }
                fileItem.setLength(length);
                fileItem.setMediaType(mediaType);


                // Upper-cased once so the GIF suffix check and the screenshot directory checks
                // ignore case on the path side.
                String filePathUpperCase = filePath.toUpperCase();
                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {

                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    fileItem.setDuration(duration);

                    // The row id serves as the media id and is appended to
                    // Video.Media.EXTERNAL_CONTENT_URI to form the item's content URI.
                    long videoId = cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.MediaColumns._ID));

                    Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Uri videoUri = ContentUris.withAppendedId(baseUri, videoId);

                    fileItem.setUri(videoUri);
                    fileItem.setMediaId(videoId);

                    videosFileItemList.add(fileItem);

                } else {

                    // Given the selection, every non-video row is an image, so its id is appended
                    // to the images collection URI instead.
                    long imageId = cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.MediaColumns._ID));

                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Uri imageUri = ContentUris.withAppendedId(baseUri, imageId);

                    fileItem.setUri(imageUri);
                    fileItem.setMediaId(imageId);


                    // GIFs also stay in the album lists; this list is an extra view of them.
                    if (filePathUpperCase.endsWith(".GIF")) {

                        gifFileItemList.add(fileItem);
                    }
                }

                // Checked for images and videos alike; a path that contains several configured
                // entries is added once per matching entry.
                for (String unescapeScreenShotDirPath : MediaFileUtils.screenShotDirs) {
                    if (filePathUpperCase.contains(unescapeScreenShotDirPath)) {
                        screenShotFileItemList.add(fileItem);
                    }
                }

                // Until the system album folder id is known, each path is tested with
                // isInSystemAlbum, and the first match fixes systemAlbumDirId; after that, only
                // the parent id is compared. Rows arrive newest first, so the id comes from the
                // newest row found in the system album.
                if (systemAlbumDirId == -1) {

                    //第一次
                    boolean inSystemAlbum = MediaFileUtils.isInSystemAlbum(filePath);
                    if (inSystemAlbum) {
                        systemAlbumDirId = parent;
                        //图片或视频在系统相册中。
                        systemAlbumFileItemList.add(fileItem);
                    } else {
                        //这是在系统相册以外的图片或视频
                        outOfSystemAlbumFileItemList.add(fileItem);
                    }

                } else {

                    if (parent == systemAlbumDirId) {

                        //图片或视频在系统相册中。
                        systemAlbumFileItemList.add(fileItem);
                    } else {

                        //这是在系统相册以外的图片或视频
                        outOfSystemAlbumFileItemList.add(fileItem);
                    }
                }

                //通过收集所有的图片吧
                LocalBridaVanDir bridaVanDir = BridaVanMerger.findLocalBridaVanDir(bridaVanDirList, parent);
                // No entry exists yet for this parent id; a row that
                // isInSystemAlbumAndSystemScreenShotsAlbum matches never opens a new entry.
                if (bridaVanDir == null) {

                    if (MediaFileUtils.isInSystemAlbumAndSystemScreenShotsAlbum(filePath)) {
                        continue;
                    }
                    bridaVanDir = new LocalBridaVanDir();
                    List<FileItem> picFileList = new ArrayList<FileItem>();
                    picFileList.add(fileItem);
                    bridaVanDir.setDirId(parent);
                    bridaVanDir.setPicFileList(picFileList);
                    bridaVanDirList.add(bridaVanDir);
                } else {

                    // Appends to the list held by the entry that the first row of this folder
                    // created.
                    List<FileItem> existPicFileList = bridaVanDir.getPicFileList();
                    if (existPicFileList == null) {
                        existPicFileList = new ArrayList<FileItem>();
                    }
                    existPicFileList.add(fileItem);
                }


            }
        }

        for (LocalBridaVanDir bridaVanDir : bridaVanDirList) {
            List<FileItem> picFileList = bridaVanDir.getPicFileList();
            if (picFileList == null || picFileList.isEmpty()) {
                bridaVanDir.setPicFileListSize(0);
                continue;
            }
        }


        // Sorting happens before the summary is built and before the lists are handed out, so
        // listeners get ListSorter order rather than DATE_ADDED order.
        ListSorter.sortFileItemList(videosFileItemList);
        ListSorter.sortFileItemList(screenShotFileItemList);
        ListSorter.sortFileItemList(gifFileItemList);

        ListSorter.sortFileItemList(systemAlbumFileItemList);

        ListSorter.sortFileItemList(outOfSystemAlbumFileItemList);

        // Built from the sorted system album list only.
        LocalMediaSummary systemAlbumMediaSummary = LocalAlbumParser.parseLocalSystemAlbumPicsVos(systemAlbumFileItemList);


        for (LocalBridaVanDir bridaVanDir : bridaVanDirList) {
            List<FileItem> picFileList = bridaVanDir.getPicFileList();
            if (picFileList == null || picFileList.isEmpty()) {
                bridaVanDir.setPicFileListSize(0);
                continue;
            }

            // The folder path and name come from the first file of each entry. For example, if
            // parseFileDir returns /sdcard/DCIM/Trip, the name becomes Trip; with no separator,
            // lastIndexOf gives -1 and the whole path becomes the name.
            FileItem dirFileItem = picFileList.get(0);
            String fileItemPath = dirFileItem.getPath();
            String dirFilePath = FilePathUtils.parseFileDir(fileItemPath);
            bridaVanDir.setDirPath(dirFilePath);
            String dirFilePathSuffix = dirFilePath.substring(dirFilePath.lastIndexOf(File.separator) + 1);
            bridaVanDir.setDirName(dirFilePathSuffix);
            bridaVanDir.setPicFileListSize(bridaVanDir.getPicFileList().size());

        }

        // Runs after each entry's dirPath is filled in above, and the returned list replaces the
        // old one.
        bridaVanDirList = BridaVanMerger.mergeDirPathRepeatItems(bridaVanDirList);

        ListSorter.sortBridaVanList(bridaVanDirList);

        List<FileItem> locationFileItems = new ArrayList<FileItem>();

        // Location items come from records saved by LocationScanTask, not from this cursor, so
        // they reflect the last scan rather than this query.
        List<LocationFilePo> locationFileList = LocationPicService.getInstance(CustomApp.getInstance()).findAllRec();
        if (locationFileList != null && !locationFileList.isEmpty()) {

            for (LocationFilePo locationFile : locationFileList) {

                FileItem fileItem = new FileItem();
                fileItem.setFileName(locationFile.getFileName());
                fileItem.setPath(locationFile.getPath());
                fileItem.setLength(locationFile.getLength());
                fileItem.setDuration(locationFile.getDuration());
                fileItem.setLastModified(locationFile.getLastModified());
                fileItem.setMediaType(locationFile.getMediaType());

                // Records without a stored URI leave the item's URI and media id unset.
                String uriStr = locationFile.getUriStr();
                if (!TextUtils.isEmpty(uriStr)) {

                    Uri uri = Uri.parse(uriStr);
                    fileItem.setUri(uri);
                    long mediaId = MediaUriUtils.getIdFromUri(uri);
                    fileItem.setMediaId(mediaId);
                }
                locationFileItems.add(fileItem);
            }

            // Sorted only when records exist; with no records, the listener still gets a non-null
            // empty list.
            ListSorter.sortFileItemList(locationFileItems);

        }


        // Arguments follow the listener's parameter order: system album, out of system album,
        // videos, summary, screenshots, GIFs, location items, folders.
        mLoadListener.onDataLoadCompleted(systemAlbumFileItemList, outOfSystemAlbumFileItemList, videosFileItemList, systemAlbumMediaSummary, screenShotFileItemList, gifFileItemList, locationFileItems, bridaVanDirList);
    }


    @Override
    public void onLoaderReset(Loader loader) {
        // Closes the cursor from the most recent load, if one exists and is still open.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
