/*
 * Declares paging through an album's moments, setting picture download and scan limits, and
 * removing pictures.
 */
package app.norrano.presenter;

import java.util.List;

public interface MomentPresenter {

    void queryMomentList(int albumId, String oldestMomentShareTime);

    void setPicDownloadSrcLimit(int position, int albumId, List<String> picEncodeNameList, int downloadLimit);

    void setPicScanSrcLimit(int position, int albumId, List<String> picEncodeNameList, int scanLimit);

    void removePic(int albumId, List<String> picEncodeNameList);
}
