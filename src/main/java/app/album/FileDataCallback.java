package app.album;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

/**
 * Receives a full item list to show, plus the medium data flag.
 */
public interface FileDataCallback {
    /**
     * 刷新Fragment基本列表视图Data数据
     *
     * @param fileItems       文件项对象列表
     * @param isSetMediumData 是否设置中等数据
     */
    void refreshData(List<FileItem> fileItems, boolean isSetMediumData);
}
