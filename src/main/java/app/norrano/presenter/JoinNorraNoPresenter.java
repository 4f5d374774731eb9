package app.norrano.presenter;

/**
 * Results come back through the JoinNorraNoListener given to the implementation.
 */
public interface JoinNorraNoPresenter {

    void queryJoinNorraNoInfo(int inviteCode, int albumId);

    void applyJoinNorraNo(int inviteCode, int albumId);
}
