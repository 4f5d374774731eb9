/*
 * Contract for turning FileItems into PicDayGroup lists, either from a whole file list or by
 * adding one file to existing groups.
 */
package localpic.api;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

import picture.album.PicDayGroup;

public interface LocalPicsParseApi {

    public void parsePicFileList(List<FileItem> picFileList);

    public void parseContentInsertFile(FileItem fileItem, List<PicDayGroup> localAllPicsVos);
}
