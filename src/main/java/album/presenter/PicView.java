/*
 * Contract for querying picture summary data and for regrouping local picture and video items.
 */
package album.presenter;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

public interface PicView {
     //请求所有图片摘要数据
    void queryAllPicSummaryData();

    //刷新所有图片数据
    void refreshPicData(List<FileItem> inSystemAlbumPicVideoFileItemList, boolean isSelectStatus);
}
