/*
 * Fetches join-apply info through JoinApplyApiImpl and relays the query's success response or
 * error to a JoinApplyListListener. It uses the same API class as JoinApplyDealPresenterImpl but
 * forwards the other half of its callbacks.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryMyNorraNoJoinApplyListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import app.norrano.api.JoinApplyApi;
import app.norrano.api.JoinApplyApiImpl;
import app.norrano.listener.JoinApplyListListener;

public class MyJoinApplyPresenterImpl implements MyJoinApplyPresenter {

    private JoinApplyApi iNorraNoJoinApplyModel;

    /**
     * The listener must be non-null because both query callbacks call it directly.
     */
    public MyJoinApplyPresenterImpl(final JoinApplyListListener listener) {
        this.iNorraNoJoinApplyModel = new JoinApplyApiImpl(new JoinApplyApiImpl.JoinApplyListener() {

            @Override
            public void onQueryMyNorraNoJoinApplyInfoFail(String errMsg) {
                listener.onQueryMyNorraNoJoinApplyInfoFail(errMsg);
            }

            @Override
            public void onQueryMyNorraNoJoinApplyInfoSuc(QueryMyNorraNoJoinApplyListResp resp) {
                listener.onQueryMyNorraNoJoinApplyInfoSuc(resp);
            }

            // The deal callbacks are empty, so a join-apply decision result that arrives here is
            // dropped.
            @Override
            public void onDealJoinApplyFail(String errMsg) {
            }

            @Override
            public void onDealJoinApplySuc(BaseRespon respon,
                                           int operate,
                                           int albumId,
                                           NorraNoMember applyJoinMember) {
            }
        });
    }

    /**
     * Takes no arguments; the API decides what the query covers.
     */
    @Override
    public void queryMyNorraNoJoinApplyInfo() {
        iNorraNoJoinApplyModel.queryMyNorraNoJoinApplyInfo();
    }
}
