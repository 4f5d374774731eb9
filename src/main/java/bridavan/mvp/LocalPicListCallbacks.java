/*
 * Declares two parsing requests for local pictures: parse a list of files, or insert one file into
 * existing day groups.
 */
package bridavan.mvp;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

import picture.album.PicDayGroup;

public interface LocalPicListCallbacks {
    void parsePicFileList(List<FileItem> picFileList);
    void parseContentInsertFile(FileItem fileItem, List<PicDayGroup> localAllPicsVos);
    }
