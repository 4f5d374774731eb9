/*
 * Process-wide singleton that holds one FileItem list between a setLargeList call and the next
 * getLargeList call. The get returns the stored list once and clears it, so a second get returns
 * null until the next set.
 */
package media.loader;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

/**
 * 大数据保存类
 */
public class LargeListHolder {

    private static LargeListHolder instance;  // 单例实例
    private List<FileItem> largeList;         // 大文件列表

    /**
     * 构造函数
     */
    private LargeListHolder() {
    }

    /**
     * 获取单例实例
     * @return LargeListHolder实例
     */
    public static synchronized LargeListHolder getInstance() {
        // The instance is created lazily on first request, and the synchronized method keeps
        // concurrent first calls from building two instances.
        if(instance == null) {
            instance = new LargeListHolder();
        }
        return instance;
    }

    /**
     * 获取大文件列表并清空引用
     * @return 大文件列表
     */
    public List<FileItem> getLargeList() {
        // Copies the reference out before nulling the field, so the caller receives the list while
        // the holder no longer keeps it alive.
        List<FileItem> largeList = this.largeList;
        this.largeList = null;
        return largeList;
    }

    /**
     * 设置大文件列表
     * @param largeList 大文件列表
     */
    public void setLargeList(List<FileItem> largeList) {
        this.largeList = largeList;
    }

}
