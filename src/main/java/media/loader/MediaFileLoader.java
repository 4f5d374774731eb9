/*
 * Serves as LoaderManager callbacks that read image and video rows from the external MediaStore
 * files table. onCreateLoader builds the CursorLoader query. onLoadFinished turns each row into a
 * FileItem, keeps only the items that mediaFileType allows, splits them into system-album and
 * other lists, and groups items into per-parent LocalBridaVanDir records, which are then filled,
 * merged and sorted before everything goes to the MediaLoadListener. The cursor and
 * systemAlbumDirId are kept in fields between calls, and onLoaderReset closes that cursor.
 */
package media.loader;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.MediaFileUtils;
import app.media.util.FilePathUtils;
import app.media.util.ListSorter;
import app.media.util.BridaVanMerger;

/**
 * 媒体文件加载类
 */
public class MediaFileLoader implements LoaderManager.LoaderCallbacks {

    /**
     * Columns are later looked up by name through getColumnIndexOrThrow, so their order here does
     * not matter. DURATION comes from the video columns and only video rows use it.
     */
    private String[] MEDIA_PROJECTION;  // 媒体项目字段
    private Cursor cursor;              // 游标
    /**
     * -1 means not yet known. The field lives on after a load, so once set, later loads through
     * the same object classify items only by parent id.
     */
    private long systemAlbumDirId = -1; // 系统相册目录ID
    private Context mContext;           // 上下文
    private MediaLoadListener mLoadListener;  // 媒体加载监听器
    private int mediaFileType;          // 媒体文件类型

    /**
     * 构造函数
     * @param mediaLoadListener 媒体加载监听器
     * @param mediaFileType 媒体文件类型
     */
    public MediaFileLoader(MediaLoadListener mediaLoadListener, int mediaFileType) {
        MEDIA_PROJECTION = new String[]{
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATE_TAKEN, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID, MediaStore.Video.Media.DURATION, MediaStore.Files.FileColumns.PARENT
                , MediaStore.Files.FileColumns._ID};
        // The CursorLoader is built with this application context, not with a context passed in.
        mContext = CustomApp.getInstance().getApplicationContext();
        mLoadListener = mediaLoadListener;
        this.mediaFileType = mediaFileType;
    }

    /**
     * 创建Loader
     * @param id Loader的ID
     * @param args Loader的参数
     * @return Loader对象
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Files.getContentUri("external");  // 获取内容Uri
        // Selects rows whose MEDIA_TYPE is image or video, newest DATE_ADDED first. id and args
        // are ignored, so every loader id runs the same query.
        return new CursorLoader(mContext, uri, MEDIA_PROJECTION, MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    /**
     * 加载完成后的回调函数
     * @param loader Loader对象
     * @param data Cursor对象
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List<FileItem> sysAlbumItems = new ArrayList<FileItem>();   // 系统相册列表
        List<FileItem> otherAlbumItems = new ArrayList<FileItem>(); // 其他相册列表
        // Stored in a field so that onLoaderReset can close the same cursor.
        this.cursor = (Cursor) data;
        if(cursor != null && !cursor.isClosed()) {
            int columnDataIndex;  // 数据列的索引
            int columnIdIndex;    // ID列的索引
            int columnNameIndex;  // 名称列的索引
            int columnDateAddedIndex;      // 添加日期列的索引
            int columnDateModifiedIndex;   // 修改日期列的索引
            int columnDateTakenIndex;      // 拍摄日期列的索引
            int columnMediaTypeIndex;      // 媒体类型列的索引
            int columnDurationIndex;       // 时长列的索引
            int columnParentIndex;         // 父级ID列的索引
            int columnSizeIndex;           // 大小列的索引
            List<LocalBridaVanDir> localBridaVanDirs = new ArrayList<LocalBridaVanDir>();
            // Rewinding to -1 makes moveToNext start at the first row, wherever an earlier pass
            // left the cursor.
            cursor.moveToPosition(-1);
            while(cursor.moveToNext()) {
                // 获取大小列的索引并获取大小
                columnSizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                long size = cursor.getLong(columnSizeIndex);
                // Rows with a size of zero or less are skipped before any other column is read.
                if(size > 0) {
                    // 获取数据列的索引并获取数据
                    columnDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    String filePath = cursor.getString(columnDataIndex);
                    // 获取名称列的索引并获取名称
                    columnNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
                    String fileName = cursor.getString(columnNameIndex);
                    // 获取添加日期列的索引并获取添加日期
                    columnDateAddedIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
                    long dateAdded = cursor.getLong(columnDateAddedIndex);
                    // 获取修改日期列的索引并读取修改日期（结果未使用）
                    columnDateModifiedIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                    cursor.getLong(columnDateModifiedIndex);
                    // 获取拍摄日期列的索引并获取拍摄日期
                    columnDateTakenIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_TAKEN);
                    long dateTaken = cursor.getLong(columnDateTakenIndex);
                    // 获取媒体类型列的索引并获取媒体类型
                    columnMediaTypeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE);
                    int mediaType = cursor.getInt(columnMediaTypeIndex);
                    // 获取父级ID列的索引并获取父级ID
                    columnParentIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.PARENT);
                    long parent = cursor.getLong(columnParentIndex);
                    FileItem fileItem = new FileItem();
                    fileItem.setFileName(fileName);
                    fileItem.setPath(filePath);
                    fileItem.setParent(parent);
                    // 优先使用拍摄日期，否则使用添加日期；按位数区分毫秒和秒
                    if(dateTaken != 0) {
                        dateAdded = dateTaken;
                    }
                    // The decimal digit count decides the unit: 13 digits are taken as
                    // milliseconds, and 10 digits as seconds and multiplied by 1000 to give 13
                    // digits. Any other length leaves lastModified unset.
                    if((dateAdded + "").length() == 13) {
                        fileItem.setLastModified(dateAdded);
                    } else if((dateAdded + "").length() == 10) {
                        fileItem.setLastModified(dateAdded * 1000);
                    }
                    fileItem.setLength(size);
                    fileItem.setMediaType(mediaType);
                    // 如果媒体类型是视频
                    if(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        // mediaFileType：0 为图片和视频，2 为仅视频
                        if(this.mediaFileType == 2 || this.mediaFileType == 0) {
                            // 获取时长列的索引并获取时长
                            columnDurationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                            long duration = cursor.getLong(columnDurationIndex);
                            fileItem.setDuration(duration);
                            // 获取ID列的索引并获取ID
                            columnIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                            long id = cursor.getLong(columnIdIndex);
                            // Video rows get a URI under the video content URI, built from the
                            // row's _ID.
                            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);  // 获取视频列表URI
                            fileItem.setUri(uri);
                            fileItem.setMediaId(id);
                        }
                        // 其他媒体类型按图片处理
                    } else {
                        // mediaFileType：0 为图片和视频，1 为仅图片，3 为GIF图片
                        if(this.mediaFileType == 1 || this.mediaFileType == 0) {
                            // 获取ID列的索引并获取ID
                            columnIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                            long id = cursor.getLong(columnIdIndex);
                            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);  // 获取图片列表URI
                            fileItem.setUri(uri);
                            fileItem.setMediaId(id);
                        } else if(this.mediaFileType == 3 && filePath.toUpperCase().endsWith(".GIF")) {
                            // 获取ID列的索引并获取ID
                            columnIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                            long id = cursor.getLong(columnIdIndex);
                            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);  // 获取图片列表URI
                            fileItem.setUri(uri);
                            fileItem.setMediaId(id);
                        }
                    }
                    // An item with no URI was filtered out by mediaFileType and joins no list or
                    // directory.
                    if(fileItem.getUri() != null) {
                        // 判断系统相册列表
                        if(this.systemAlbumDirId == -1) {
                            if(MediaFileUtils.isInSystemAlbum(filePath)) {
                                // Rows arrive newest first, so the system album directory becomes
                                // the parent of the newest-added item whose path MediaFileUtils
                                // places in the system album.
                                this.systemAlbumDirId = parent;
                                sysAlbumItems.add(fileItem);
                            } else {
                                otherAlbumItems.add(fileItem);
                            }
                        } else {
                            // After that, membership is decided by parent id alone, without
                            // checking the path again.
                            if(parent == this.systemAlbumDirId) {
                                sysAlbumItems.add(fileItem);
                            } else {
                                otherAlbumItems.add(fileItem);
                            }
                        }
                        // 判断相册列表是否有数据
                        LocalBridaVanDir bridaVanDir = BridaVanMerger.findLocalBridaVanDir(localBridaVanDirs, parent);
                        // 如果不属于系统相册，则进行相关的操作
                        if(bridaVanDir == null) {
                            // New directory records are created only for items outside the system
                            // album path. An item is added to an existing record for its parent
                            // without a path check.
                            if(!MediaFileUtils.isInSystemAlbum(filePath)) {
                                bridaVanDir = new LocalBridaVanDir();
                                List<FileItem> fileItemList = new ArrayList<FileItem>();
                                fileItemList.add(fileItem);
                                bridaVanDir.setDirId(parent);
                                bridaVanDir.setPicFileList(fileItemList);
                                localBridaVanDirs.add(bridaVanDir);
                            }
                        } else {
                            List<FileItem> fileItemList;
                            if(bridaVanDir.getPicFileList() == null) {
                                fileItemList = new ArrayList<FileItem>();
                            } else {
                                fileItemList = bridaVanDir.getPicFileList();
                            }
                            fileItemList.add(fileItem);
                        }
                    }
                }
            }
            ListSorter.sortFileItemList(sysAlbumItems);
            ListSorter.sortFileItemList(otherAlbumItems);
            // Each directory takes its path from its first item's file, its name from the text
            // after the last File.separator (for "x/y" that is "y"), and its size from the item
            // count.
            for(LocalBridaVanDir bridaVanDir : localBridaVanDirs) {
                if(bridaVanDir.getPicFileList() != null && !bridaVanDir.getPicFileList().isEmpty()) {
                    // 获取父目录
                    String parentDir = FilePathUtils.parseFileDir(bridaVanDir.getPicFileList().get(0).getPath());
                    bridaVanDir.setDirPath(parentDir);
                    // If the path has no separator, lastIndexOf returns -1 and the whole path
                    // becomes the name.
                    bridaVanDir.setDirName(parentDir.substring(parentDir.lastIndexOf(File.separator) + 1));
                    bridaVanDir.setPicFileListSize(bridaVanDir.getPicFileList().size());
                } else {
                    bridaVanDir.setPicFileListSize(0);
                }
            }
            // 合并目录路径重复的相册
            localBridaVanDirs = BridaVanMerger.mergeDirPathRepeatItems(localBridaVanDirs);
            // Sorting runs after the merge, so merged records are ordered as single entries.
            ListSorter.sortBridaVanList(localBridaVanDirs);
            // The listener is called only for a non-null, open cursor; otherwise this load
            // produces no callback.
            mLoadListener.onDataLoadCompleted(sysAlbumItems, otherAlbumItems, localBridaVanDirs);
        }
    }

    /**
     * 重置Loader的回调函数
     * @param loader Loader对象
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // Closes the cursor kept by the last onLoadFinished, if it is still open.
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();  // 关闭游标
        }
    }
}
