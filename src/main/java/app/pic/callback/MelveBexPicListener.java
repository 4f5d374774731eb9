/*
 * Callbacks for picture removal, deletion and radar search requests, each paired as success and
 * failure, plus a completion signal for the local search.
 */
package app.pic.callback;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.RadarSearchPicSummaryDataResp;

public interface MelveBexPicListener {
    /**
     * 从所有共享相册中删除相片成功
     */
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon baseRespon,String encodeName);
    public void onRmvPicFromeAllNorraNoFail(String errMsg);


    /**
     * 删除私有相册中的特定照片文件
     */
    public void onDeleteMelveBexPicSuc(BaseRespon baseRespon);

    public void onDeleteMelveBexPicFail(String errMsg);

    public void onRadarSearchMelveBexPicSummarySuc(RadarSearchPicSummaryDataResp radarSearchPicSummaryDataResp);

    public void onRadarSearchMelveBexPicSummaryFail(String errMsg);


    /**
     * Local completion has no failure method; the boolean alone tells whether it succeeded.
     */
    public void onRadarSearchLocalPicCompleted(boolean resultOk);
}
