/*
 * Callback pair for the invite QR request: failure gets an error message, success gets the
 * GenerateInviteFriendQrInfoResp.
 */
package app.norrano.listener;

import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;

public abstract interface GenerateInviteQrListener {
  public abstract void onGenerateInviteFriendQrInfoFail(String errorMsg);
  
  public abstract void onGenerateInviteFriendQrInfoSuc(GenerateInviteFriendQrInfoResp resp);
}
