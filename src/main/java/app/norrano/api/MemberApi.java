/*
 * Declares listing an album's members and removing one member by user id.
 */
package app.norrano.api;

public interface MemberApi {

    void queryMemberList(int albumId);
    void removeMember(int albumId, int memberUserId);

}
