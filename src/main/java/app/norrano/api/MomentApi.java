/*
 * Declares paging through an album's moments and setting download and scan limits on a list of
 * pictures named by encoded name.
 */
package app.norrano.api;

import java.util.List;

public interface MomentApi {

    /**
     * 当oldestMomentShareTime传入null时，表示刷新
     */
    void queryMomentList(int albumId, String oldestMomentShareTime);

    /**
     * 设置 图片下载限制模式
     */
    void setPicDownloadSrcLimit(int tag, int albumId, List<String> picEncodeNameList, int mode);

    /**
     * The scan counterpart of setPicDownloadSrcLimit. It takes the same tag, album id, picture
     * names and mode.
     */
    void setPicScanSrcLimit(int tag, int albumId, List<String> picEncodeNameList, int mode);
}
