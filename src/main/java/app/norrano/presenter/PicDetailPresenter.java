package app.norrano.presenter;

import java.util.List;

/**
 * Detail and removal results are reported through MelveBexPicDetailListener.
 */
public interface PicDetailPresenter {

    void queryPicDetailInfo(int picShareUserId, String encodeName);

    void removePic(int albumId, List<String> picEncodeNameList);
}
