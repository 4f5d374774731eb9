/*
 * Callback contract for asynchronous picture and album requests. Each operation reports through a
 * success method carrying the response and a failure method carrying only an error message, so an
 * implementer must handle both methods of every pair.
 */
package app.album.callback;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;

import java.util.List;

import app.melvebex.bean.PicDateGroup;

public interface MelveBexListener {
    void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp checkPicDuplicateResp);

    void onCheckPicListExistStatusFail(String errMsg);


    public void onCreateMelveBexSuc(CreateMelveBexResp createMelveBexResp);

    public void onCreateMelveBexFail(String errMsg);

    /**
     * On success, the list of picture ids is handed back alongside the response.
     */
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon baseRespon,List<String> picIdList);

    public void onRmvPicFromeAllNorraNoFail(String errMsg);


    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon);

    public void onAddPicListToNorraNoFail(String errMsg);

    public void onAddPicToMelveBexSuc(BaseRespon baseRespon);

    public void onAddPicToMelveBexFail(String errMsg);


    public void onDeleteMelveBexPicSuc(BaseRespon baseRespon);

    public void onDeleteMelveBexPicFail(String errMsg);

    /**
     * Success carries its own requestSuc flag and a hasMore flag besides the grouped results.
     */
    public void onQueryMelveBexPicListSuc(boolean requestSuc,List<PicDateGroup> picDateGroups,boolean hasMore);
    public void onQueryMelveBexPicListFail(String errMsg);


}
