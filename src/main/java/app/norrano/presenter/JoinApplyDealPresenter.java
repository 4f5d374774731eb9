/*
 * Declares handling of an album join application by an operate value.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

public interface JoinApplyDealPresenter {

    void dealJoinApply(int albumId, int operate, NorraNoMember applyingMember);
}
