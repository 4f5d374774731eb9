package app.norrano.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryNorraNoMemberListResp;

/**
 * Callbacks for listing shared-album members and for removing one.
 */
public abstract interface NorraNoMemberListener {
  public abstract void onQueryMemberListFail(String errorMsg);
  
  public abstract void onQueryMemberListSuc(QueryNorraNoMemberListResp resp);
  
  public abstract void onRemoveMemberFail(String errorMsg);
  
  /**
   * Removal success also gets the user id of the removed member.
   */
  public abstract void onRemoveMemberSuc(BaseRespon resp, int memberUserId);
}
