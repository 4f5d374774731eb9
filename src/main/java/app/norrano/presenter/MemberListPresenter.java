package app.norrano.presenter;

/**
 * Results, including the removed memberUserId, are reported through NorraNoMemberListener.
 */
public interface MemberListPresenter {

    void queryMemberList(int albumId);

    void removeMember(int albumId, int memberUserId);
}
