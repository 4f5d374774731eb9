package app.album.presenter;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

/**
 * @Description:
 * 1、搜索关键字
 * 2、雷达搜索
 */
public interface SearchPicPresenter {

    /**
     * 搜索图片或者视频
     * @param keyWords
     */
    void search(String keyWords,
                List<FileItem> inSystemAlbumPicVideoFileItemList,
                List<FileItem> outOfSystemAlbumPicVideoFileItemList);

    /**
     * 雷达搜索本地相册相似图片
     * @param dblLon            经度
     * @param dblLat            纬度
     */
    void radarSearchLocalPicList(double dblLon, double dblLat);
}
