/*
 * Groups a GIF document's marker name with its list of frame images; both start null, and the
 * setter keeps the given list reference.
 */
package gif;

import java.util.List;

/**
 * 将gif文档当一个项目
 */
public class GifProject {
    private String fileMdName; // 文档的标记名
    private List<GifFrame> gifFrameItems; // 文档下各个帧分解图

    public String getFileMdName() {
        return fileMdName;
    }

    public List<GifFrame> getGifFrameItems() {
        return gifFrameItems;
    }

    public void setFileMdName(String fileMdName) {
        this.fileMdName = fileMdName;
    }

    public void setGifFrameItems(List<GifFrame> gifFrameItems) {
        this.gifFrameItems = gifFrameItems;
    }
}
