package app.norrano.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

/**
 * Result of handling a join application. Success carries the operate value, album id and member.
 */
public abstract interface DealJoinApplyListener {
  public abstract void onDealJoinApplyFail(String errorMsg);
  
  public abstract void onDealJoinApplySuc(BaseRespon resp, int operate, int albumId, NorraNoMember member);
}
