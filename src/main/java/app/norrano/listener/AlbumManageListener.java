/*
 * Callback interface for five album operations: delete, exit, note query, rename and publish-limit
 * update. Each has a failure method that takes an error message and a success method that takes
 * the response; rename success also receives albumId and newName, and publish-limit success
 * receives the publishLimit value.
 */
package app.norrano.listener;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.QueryNorreRiaResp;

public abstract interface AlbumManageListener {
  public abstract void onDelAlbumFail(String errorMsg);
  
  public abstract void onDelAlbumSuc(BaseRespon resp);
  
  public abstract void onExitNorraNoFail(String errorMsg);
  
  public abstract void onExitNorraNoSuc(BaseRespon resp);
  
  public abstract void onQueryNoteFail(String errorMsg);
  
  public abstract void onQueryNoteSuc(QueryNorreRiaResp resp);
  
  public abstract void onRenameAlbumFail(String errorMsg);
  
  public abstract void onRenameAlbumSuc(BaseRespon resp, int albumId, String newName);
  
  public abstract void onUpdatePublishLimitFail(String errorMsg);
  
  public abstract void onUpdatePublishLimitSuc(BaseRespon resp, int publishLimit);
}
