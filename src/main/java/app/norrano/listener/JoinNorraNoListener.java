/*
 * Callback interface with a failure and a success method for each of two steps, applying to join
 * and querying join info; both failures get only an error message, and the apply success gets a
 * BaseRespon.
 */
package app.norrano.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryJoinNorraNoInfoResp;

public abstract interface JoinNorraNoListener {
  public abstract void onApplyJoinNorraNoFail(String errorMsg);
  
  public abstract void onApplyJoinNorraNoSuc(BaseRespon resp);
  
  public abstract void onQueryJoinNorraNoInfoFail(String errorMsg);
  
  /**
   * Success also receives inviteCode and albumId with the response.
   */
  public abstract void onQueryJoinNorraNoInfoSuc(QueryJoinNorraNoInfoResp resp, int inviteCode, int albumId);
}
