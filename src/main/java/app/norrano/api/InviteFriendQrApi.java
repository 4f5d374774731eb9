/*
 * Declares a single request that generates invite-friend QR info for one album.
 */
package app.norrano.api;

public interface InviteFriendQrApi {

    void generateInviteFriendQrInfo(int albumId);
}
