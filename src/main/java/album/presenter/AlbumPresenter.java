/*
 * Connects album screens to FileModelImpl. Refresh requests go straight through to the model. Each
 * of the seven load-completed events the model raises is passed, list unchanged, to the
 * PicListCallback given at construction. The presenter keeps no state besides the model, so
 * results come back only through that callback and in whatever order the model produces them.
 */
package album.presenter;

import app.album.FileModel;
import app.album.FileModelImpl;
import app.callback.PicListCallback;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.util.List;

public class AlbumPresenter implements AlbumView {
    /**
     * Set once in the constructor and never replaced, so every request from this presenter reaches
     * the same model instance.
     */
    private FileModel iAlbumModel;

    public AlbumPresenter(final PicListCallback callback) {
        // Each override maps one model event to the callback method of the same name. If
        // ModelCallback gains an abstract method, this anonymous class must implement it, and
        // PicListCallback needs a matching method to forward to.
        iAlbumModel = new FileModelImpl(new FileModelImpl.ModelCallback() {
            @Override
            public void onMoreAlbumDirsLoadCompleted(List<LocalBridaVanDir> moreAlbumDirs) {
                callback.onMoreAlbumDirsLoadCompleted(moreAlbumDirs);
            }

            @Override
            public void onScreenShotsFileListLoadCompleted(List<FileItem> screenShotsFileList) {
                callback.onScreenShotsFileListLoadCompleted(screenShotsFileList);
            }

            @Override
            public void onVideoFileListLoadCompleted(List<FileItem> videoFileItemList) {
                callback.onVideoFileListLoadCompleted(videoFileItemList);
            }

            @Override
            public void onLocationPicListLoadCompleted(List<FileItem> locationPicFileList) {
                callback.onLocationPicListLoadCompleted(locationPicFileList);
            }

            @Override
            public void onGifFileListLoadCompleted(List<FileItem> gifFileList) {
                callback.onGifFileListLoadCompleted(gifFileList);
            }

            @Override
            public void onCollectPicDataLoadCompleted(List<FileItem> collectPicFileItemList) {
                callback.onCollectPicDataLoadCompleted(collectPicFileItemList);
            }

            @Override
            public void onRecentlyPicFileListLoadCompleted(List<FileItem> recentlyPicFileList) {
                callback.onRecentlyPicFileListLoadCompleted(recentlyPicFileList);
            }
        });
    }

    /**
     * Passes the three source lists and seven load flags to the model in the same order. All seven
     * flags are booleans, so swapping two of them still compiles and goes unnoticed; keep the
     * order aligned with FileModel.
     */
    @Override
    public void refreshAllFileItemListData(List<FileItem> inSystemAlbumPicVideoFileItemList, List<FileItem> outOfSystemAlbumPicVideoFileItemList, List<FileItem> allVideoFileItemList, boolean isLoadRecentlyPicListFileItemList, boolean isLoadVideoFileItemList, boolean isLoadScreenShotsFileItemList, boolean isLoadLocationFileItemList, boolean isLoadGifFileItemList, boolean isLoadCollectFileItemList, boolean isLoadMoreAlbumDirList) {
        iAlbumModel.refreshAllFileItemListData(inSystemAlbumPicVideoFileItemList, outOfSystemAlbumPicVideoFileItemList, allVideoFileItemList, isLoadRecentlyPicListFileItemList, isLoadVideoFileItemList, isLoadScreenShotsFileItemList, isLoadLocationFileItemList, isLoadGifFileItemList, isLoadCollectFileItemList, isLoadMoreAlbumDirList);
    }

    @Override
    public void refreshCollectPicData() {
        iAlbumModel.refreshCollectPicData();
    }

    /**
     * The old and new path and name pairs go to the model as given, with no checks here.
     */
    @Override
    public void refreshLocationPicCacheData(String oldFilePath, String oldFileName, String newFilePath, String newFileName) {
        iAlbumModel.refreshLocationPicCacheData(oldFilePath, oldFileName, newFilePath, newFileName);
    }

    @Override
    public void refreshLocationPicData(List<FileItem> locationPicFileInfos) {
        iAlbumModel.refreshLocationPicData(locationPicFileInfos);
    }
}
