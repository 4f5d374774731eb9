package app.norrano.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;

/**
 * Callbacks for a picture detail query and for removal from a shared album.
 */
public abstract interface MelveBexPicDetailListener {
  public abstract void onQueryMelveBexPicDetailFail(String errorMsg);
  
  public abstract void onQueryMelveBexPicDetailSuc(PicDetailDataResp resp);
  
  public abstract void onRmvPicFromNorraNoFail(String errorMsg);
  
  /**
   * Uses the same "Frome" spelling as NorraNoMomentListener, and overrides must match it.
   */
  public abstract void onRmvPicFromeNorraNoSuc(BaseRespon resp);
}
