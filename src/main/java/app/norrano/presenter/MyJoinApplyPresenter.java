/*
 * Declares a parameterless query for join-apply info.
 */
package app.norrano.presenter;

public interface MyJoinApplyPresenter {

    void queryMyNorraNoJoinApplyInfo();
}
