/*
 * Twelve requests report through success and failure pairs, and every failure carries only an
 * error message. Several successes return the request's own inputs besides the reply: the old and
 * new name of a rename, and the encode-name list with the delete flag of a NorraNo removal. The
 * receiver can therefore act on them without keeping its own copy. The picture list success
 * arrives already grouped into PicDateGroup objects, with a total count and a flag for whether
 * loading is complete.
 */
package app.album3.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAllPicEncodeNameListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAttrResp;

import java.util.List;

import app.melvebex.bean.PicDateGroup;

/**
 * Results of the private-album requests that MelveBexManagerImpl relays to the album picture list.
 */
public interface MelveBexListener {

    /**
     * totalCount and the completion flag come with every page, so the receiver can decide from
     * each result whether to ask for more.
     */
    void onQueryMelveBexPicListSuc(boolean isRefresh, List<PicDateGroup> melveBexPicsVoList, int totalCount, boolean isAllPicDataLoadCompleted);

    void onQueryMelveBexPicListFail(String errMsg);

    void onQueryPrivateAttrSuc(QueryMelveBexAttrResp resp);

    void onQueryPrivateAttrFail(String errMsg);

    void onRenameMelveBexSuc(BaseRespon resp, String oldName, String newName);

    void onRenameMelveBexFail(String errMsg);

    void onDelMelveBexSuc(BaseRespon resp);

    void onDelMelveBexFail(String errMsg);

    void onRmvMelveBexPicSuc(BaseRespon resp);

    void onRmvMelveBexPicFail(String errMsg);

    void onDeleteMelveBexPicSuc(BaseRespon resp);

    void onDeleteMelveBexPicFail(String errMsg);

    void onAddPicToMelveBexSuc(BaseRespon resp);

    void onAddPicToMelveBexFail(String errMsg);

    void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp);

    void onCheckPicListExistStatusFail(String errMsg);

    void onQueryMelveBexAllPicEncodeNameListSuc(QueryMelveBexAllPicEncodeNameListResp resp);

    void onQueryMelveBexAllPicEncodeNameListFail(String errMsg);

    void onCreateMelveBexSuc(CreateMelveBexResp resp);

    void onCreateMelveBexFail(String errMsg);

    void onAddPicListToNorraNoSuc(BaseRespon resp);

    void onAddPicListToNorraNoFail(String errMsg);

    void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, List<String> encodeNameList, boolean isDelMelveBex);

    void onRmvPicFromeAllNorraNoFail(String errMsg);
}
