/*
 * Callbacks for checking whether a picture list already exists and for adding a picture list to
 * NorraNo, each with success and failure.
 */
package app.pic.callback;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;

public interface NorraNoListener {

    void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp checkPicDuplicateResp);

    void onCheckPicListExistStatusFail(String errMsg);

    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon);

    public void onAddPicListToNorraNoFail(String errMsg);

}
