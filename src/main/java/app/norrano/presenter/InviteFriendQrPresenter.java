/*
 * Declares a request for an album's invite-friend QR info.
 */
package app.norrano.presenter;

public interface InviteFriendQrPresenter {

    void generateInviteFriendQrInfo(int albumId);
}
