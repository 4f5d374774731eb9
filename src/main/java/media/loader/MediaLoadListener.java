package media.loader;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.util.List;

/**
 * 媒体库加载回调函数接口
 */
public interface MediaLoadListener {
    /**
     * 媒体库加载完成
     * @param sysAlbumItems 系统相册列表
     * @param otherAlbumItems 其他相册列表
     * @param localBridaVanDirs 本地照片相册目录
     */
    void onDataLoadCompleted(List<FileItem> sysAlbumItems, List<FileItem> otherAlbumItems, List<LocalBridaVanDir> localBridaVanDirs);
}
