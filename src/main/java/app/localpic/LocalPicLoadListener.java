package app.localpic;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.util.List;

import media.LocalMediaSummary;

/**
 * Callback that receives the result of one media scan, already split into the lists the UI shows.
 */
public interface LocalPicLoadListener {

    /**
     * Every list is non-null, and each one except bridaVanDirList is sorted by ListSorter before
     * delivery.
     */
    public void onDataLoadCompleted(List<FileItem> inSystemAlbumPicVideoFileItems, List<FileItem> outOfSystemAlbumPicVideoFileItems,
                                    List<FileItem> videoFileItems, LocalMediaSummary localMediaSummary, List<FileItem> screenShotFileItems,
                                    List<FileItem> inGifAlbumPicVideoFileItems, List<FileItem> locationFileItems, List<LocalBridaVanDir> bridaVanDirList);
}
