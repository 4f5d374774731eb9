/*
 * Receives picture summary results: refreshed day groups with the add and month counts and a
 * keep-top flag, or the summary query's response or failure message.
 */
package app.callback;

import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;

import picture.album.PicDayGroup;

import java.util.List;

public interface PicSummaryCallback {
    void onDataRefreshCompleted(List<PicDayGroup> mPicDayList, int addNum, int monthNum, boolean isKeepTop);

    void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp mQueryPicSummaryDataResp);

    void onQueryAllPicSummaryDataFail(String msg);
}
