/*
 * Receives completed picture-list loads, one method per kind of list; every method delivers a
 * FileItem list except the album-folder one, which delivers LocalBridaVanDir entries.
 */
package app.callback;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.util.List;

public interface PicListCallback {
    void onScreenShotsFileListLoadCompleted(List<FileItem> fileNameStrings);
    void onLocationPicListLoadCompleted(List<FileItem> value);

    void onMoreAlbumDirsLoadCompleted(List<LocalBridaVanDir> preDealAllBridaVanDirList);
    void onCollectPicDataLoadCompleted(List<FileItem> value);
    void onGifFileListLoadCompleted(List<FileItem> value);
    void onVideoFileListLoadCompleted(List<FileItem> value);

    void onRecentlyPicFileListLoadCompleted(List<FileItem> fileItems);
}
