/*
 * Contract for two photo searches: a radar search around a longitude/latitude point, and a keyword
 * search over two file lists.
 */
package app.search2;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

public interface PicSearchCallback {
	//查询出雷达中的照片列表
	void radarSearchLocalPicList(double dblLon, double dblLat);

	//按关键字查询照片列表
	void search(String keyWords,	List<FileItem> inSystemAlbumPicVideoFileItemList,List<FileItem> outOfSystemAlbumPicVideoFileItemList);
}
