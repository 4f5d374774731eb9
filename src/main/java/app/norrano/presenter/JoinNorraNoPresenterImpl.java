/*
 * Passes invite-code lookups and join applications for an album to JoinNorraNoApiImpl. Each of the
 * four API outcomes is routed to the matching JoinNorraNoListener method.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryJoinNorraNoInfoResp;

import app.norrano.api.JoinNorraNoApi;
import app.norrano.api.JoinNorraNoApiImpl;
import app.norrano.listener.JoinNorraNoListener;

/**
 * Adapts JoinNorraNoApiImpl callbacks onto a JoinNorraNoListener. It keeps no state besides
 * the API instance.
 */
public class JoinNorraNoPresenterImpl implements JoinNorraNoPresenter {

    private JoinNorraNoApi iApplyJoinNorraNoModel;

    /**
     * The listener must be non-null; the anonymous callback captures it and calls it directly on
     * every outcome.
     */
    public JoinNorraNoPresenterImpl(final JoinNorraNoListener listener) {
        this.iApplyJoinNorraNoModel = new JoinNorraNoApiImpl(new JoinNorraNoApiImpl.JoinNorraNoListener() {

            @Override
            public void onApplyJoinNorraNoFail(String errMsg) {
                listener.onApplyJoinNorraNoFail(errMsg);
            }

            @Override
            public void onApplyJoinNorraNoSuc(BaseRespon resp) {
                listener.onApplyJoinNorraNoSuc(resp);
            }

            @Override
            public void onQueryJoinNorraNoInfoFail(String errMsg) {
                listener.onQueryJoinNorraNoInfoFail(errMsg);
            }

            // The inviteCode and albumId delivered with the query result are forwarded unchanged,
            // so a later applyJoinNorraNo call can reuse the same pair without the listener
            // storing it.
            @Override
            public void onQueryJoinNorraNoInfoSuc(QueryJoinNorraNoInfoResp resp, int inviteCode, int albumId) {
                listener.onQueryJoinNorraNoInfoSuc(resp, inviteCode, albumId);
            }
        });
    }

    @Override
    public void queryJoinNorraNoInfo(int inviteCode, int albumId) {
        iApplyJoinNorraNoModel.queryJoinNorraNoInfo(inviteCode, albumId);
    }

    /**
     * Uses the same API instance as queryJoinNorraNoInfo; nothing in this class requires the query
     * to run first.
     */
    @Override
    public void applyJoinNorraNo(int inviteCode, int albumId) {
        iApplyJoinNorraNoModel.applyJoinNorraNo(inviteCode, albumId);
    }
}
