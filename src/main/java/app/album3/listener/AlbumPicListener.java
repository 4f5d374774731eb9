/*
 * Seven requests report through success and failure pairs, where a failure carries only an error
 * message. onRmvPicFromeAllNorraNoSuc also hands back the encodeName it was sent for.
 * onRadarSearchLocalPicCompleted is the single callback without a pair, and it only tells whether
 * nearby pictures exist.
 */
package app.album3.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;

/**
 * Results of the picture requests that AlbumPicManagerImpl relays to the private picture viewer.
 */
public interface AlbumPicListener {

    void onRmvMelveBexPicSuc(BaseRespon resp);

    void onRmvMelveBexPicFail(String errMsg);

    void onDeleteMelveBexPicSuc(BaseRespon resp);

    void onDeleteMelveBexPicFail(String errMsg);

    void onAddPicToMelveBexSuc(BaseRespon resp);

    void onAddPicToMelveBexFail(String errMsg);

    void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp);

    void onCheckPicListExistStatusFail(String errMsg);

    void onCreateMelveBexSuc(CreateMelveBexResp resp);

    void onCreateMelveBexFail(String errMsg);

    void onAddPicListToNorraNoSuc(BaseRespon resp);

    void onAddPicListToNorraNoFail(String errMsg);

    void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, String encodeName);

    void onRmvPicFromeAllNorraNoFail(String errMsg);

    void onRadarSearchLocalPicCompleted(boolean isExistNearbyPics);
}
