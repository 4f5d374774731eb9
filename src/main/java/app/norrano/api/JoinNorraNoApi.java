/*
 * Declares applying to join an album and looking up join information, both keyed by an invite code
 * and an album id.
 */
package app.norrano.api;

public interface JoinNorraNoApi {

    void applyJoinNorraNo(int inviteCode, int albumId);

    void queryJoinNorraNoInfo(int inviteCode, int albumId);
}
