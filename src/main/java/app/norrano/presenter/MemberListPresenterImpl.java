/*
 * Relays album member-list queries and member removals to MemberApiImpl. All four of its results
 * are forwarded unchanged to a NorraNoMemberListener.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryNorraNoMemberListResp;

import app.norrano.api.MemberApi;
import app.norrano.api.MemberApiImpl;
import app.norrano.listener.NorraNoMemberListener;

public class MemberListPresenterImpl implements MemberListPresenter {

    private MemberApi iMemberListMngModel;

    /**
     * The listener must be non-null because each callback calls it directly.
     */
    public MemberListPresenterImpl(final NorraNoMemberListener listener) {
        this.iMemberListMngModel = new MemberApiImpl(new MemberApiImpl.MemberListener() {

            @Override
            public void onQueryMemberListFail(String errMsg) {
                listener.onQueryMemberListFail(errMsg);
            }

            @Override
            public void onQueryMemberListSuc(QueryNorraNoMemberListResp respon) {
                listener.onQueryMemberListSuc(respon);
            }

            @Override
            public void onRemoveMemberFail(String errMsg) {
                listener.onRemoveMemberFail(errMsg);
            }

            // The memberUserId supplied with the removal result is forwarded, so the listener can
            // tell which member the result refers to without tracking pending removals.
            @Override
            public void onRemoveMemberSuc(BaseRespon respon, int memberUserId) {
                listener.onRemoveMemberSuc(respon, memberUserId);
            }
        });
    }

    @Override
    public void queryMemberList(int albumId) {
        iMemberListMngModel.queryMemberList(albumId);
    }

    /**
     * Passes both ids to the API with no checks here; the outcome comes back only through
     * onRemoveMemberFail or onRemoveMemberSuc.
     */
    @Override
    public void removeMember(int albumId, int memberUserId) {
        iMemberListMngModel.removeMember(albumId, memberUserId);
    }
}
