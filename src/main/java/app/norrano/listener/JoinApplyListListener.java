/*
 * Callback pair for querying join applications: failure gets an error message, success gets the
 * QueryMyNorraNoJoinApplyListResp.
 */
package app.norrano.listener;

import com.mx.brivotor.net.bean.resp.norrano.QueryMyNorraNoJoinApplyListResp;

public abstract interface JoinApplyListListener {
  public abstract void onQueryMyNorraNoJoinApplyInfoFail(String errorMsg);
  
  public abstract void onQueryMyNorraNoJoinApplyInfoSuc(QueryMyNorraNoJoinApplyListResp resp);
}
