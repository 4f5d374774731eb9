/*
 * Callback interface for the moment list query, picture removal and two limit settings, each with
 * a failure and a success method.
 */
package app.norrano.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMomentListResp;

public abstract interface NorraNoMomentListener {
  public abstract void onQueryMomentListFail(String errorMsg);
  
  /**
   * queryTime and isLoadCache are passed back together with the response.
   */
  public abstract void onQueryMomentListSuc(NorraNoMomentListResp resp, String queryTime, boolean isLoadCache);
  
  public abstract void onRmvPicFromNorraNoFail(String errorMsg);
  
  public abstract void onRmvPicFromeNorraNoSuc(BaseRespon resp);
  
  /**
   * Both limit callbacks pass position and limit on failure as well as on success, so an
   * implementer can find the affected entry and the requested value without keeping its own
   * record.
   */
  public abstract void onSetPicDownloadSrcLimitFail(String errorMsg, int position, int limit);
  
  public abstract void onSetPicDownloadSrcLimitSuc(BaseRespon resp, int position, int limit);
  
  public abstract void onSetPicScanSrcLimitFail(String errorMsg, int position, int limit);
  
  public abstract void onSetPicScanSrcLimitSuc(BaseRespon resp, int position, int limit);
}
