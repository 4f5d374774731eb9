/*
 * Implements PayRecordPresenter by passing the query to a PayRecordApiImpl and forwarding its
 * error message or QueryPayRecResp unchanged to the listener given at construction.
 */
package membership.presenter;

import com.mx.brivotor.net.bean.QueryPayRecResp;

import payment.PayRecordApi;
import payment.PayRecordApiImpl;

public class PayRecordPresenterImpl implements PayRecordPresenter {

    private PayRecordApi iPayRecModel;

    public PayRecordPresenterImpl(final PayRecordApiImpl.PayRecordApiListener view) {

        iPayRecModel = new PayRecordApiImpl(new PayRecordApiImpl.PayRecordApiListener() {
            @Override
            public void onQueryPayRecFail(String errMsg) {
                view.onQueryPayRecFail(errMsg);
            }

            @Override
            public void onQueryPayRecSuc(QueryPayRecResp resp) {
                view.onQueryPayRecSuc(resp);
            }
        });
    }



    @Override
    public void queryPayRecList() {

        // The result reaches view through onQueryPayRecSuc or onQueryPayRecFail rather than as a
        // return value.
        iPayRecModel.queryPayRecList();
    }
}
