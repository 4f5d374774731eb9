/*
 * Sends a join-apply decision for an album to JoinApplyApiImpl and relays the outcome to a
 * DealJoinApplyListener. The success callback passes on the operate value, album id and applying
 * member that the API supplies with the response, so the listener can act on them without keeping
 * its own copy.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryMyNorraNoJoinApplyListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import app.norrano.api.JoinApplyApi;
import app.norrano.api.JoinApplyApiImpl;
import app.norrano.listener.DealJoinApplyListener;

public class JoinApplyDealPresenterImpl implements JoinApplyDealPresenter {

    private JoinApplyApi iMyNorraNoJoinApplyModel;

    public JoinApplyDealPresenterImpl(final DealJoinApplyListener listener) {
        this.iMyNorraNoJoinApplyModel = new JoinApplyApiImpl(new JoinApplyApiImpl.JoinApplyListener() {

            // The query callbacks of the shared JoinApplyListener interface are empty, so any
            // query result reaching this presenter is dropped and only deal outcomes are reported.
            @Override
            public void onQueryMyNorraNoJoinApplyInfoFail(String errMsg) {
            }

            @Override
            public void onQueryMyNorraNoJoinApplyInfoSuc(QueryMyNorraNoJoinApplyListResp resp) {
            }

            @Override
            public void onDealJoinApplyFail(String errMsg) {
                listener.onDealJoinApplyFail(errMsg);
            }

            @Override
            public void onDealJoinApplySuc(BaseRespon respon, int operate, int albumId, NorraNoMember applyingMember) {
                listener.onDealJoinApplySuc(respon, operate, albumId, applyingMember);
            }
        });
    }

    @Override
    public void dealJoinApply(int albumId, int operate, NorraNoMember applyingMember) {
        iMyNorraNoJoinApplyModel.dealJoinApply(albumId, operate, applyingMember);
    }
}
