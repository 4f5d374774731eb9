/*
 * Implements MembershipPresenter by passing every request to a PayApiImpl and relaying each result
 * back to the caller's listener. The constructor builds the PayApiImpl with an anonymous listener
 * whose ten callbacks each forward their argument unchanged to the method of the same name on
 * view. The view therefore gets success and failure results exactly as PayApiImpl reports them.
 * Each request method passes its arguments straight through in the same order. The presenter adds
 * no checks and keeps no state beyond its one PayApi instance.
 */
package membership.presenter;

import com.mx.brivotor.net.bean.resp.QueryPkgInfoResp;
import com.mx.brivotor.net.bean.resp.pay.OrderInfoResp;
import com.mx.brivotor.net.bean.resp.pay.UserBuyPackageRespon;

import payment.PayApi;
import payment.PayApiImpl;

public class MembershipPresenterImpl implements MembershipPresenter {

    /**
     * Created once in the constructor and used by every request method below; never reassigned in
     * this class.
     */
    private PayApi iMembershipModel;

    public MembershipPresenterImpl(final PayApiImpl.PayApiListener view) {

        // view is captured by this anonymous listener and called on each result, so a null view
        // fails only when PayApiImpl first reports back.
        iMembershipModel = new PayApiImpl(new PayApiImpl.PayApiListener() {
            @Override
            public void onQueryPkgInfoFail(String errMsg) {
                view.onQueryPkgInfoFail(errMsg);
            }

            @Override
            public void onQueryPkgInfoSuc(QueryPkgInfoResp resp) {
                view.onQueryPkgInfoSuc(resp);
            }

            @Override
            public void onCreateWeixinPayOrderFail(String errMsg) {
                view.onCreateWeixinPayOrderFail(errMsg);
            }


            @Override
            public void onCreateWeixinPayOrderSuc(OrderInfoResp resp) {
                view.onCreateWeixinPayOrderSuc(resp);
            }

            @Override
            public void onNotifyAliPayPackageBuySucStatusFail(String errMsg) {

                view.onNotifyAliPayPackageBuySucStatusFail(errMsg);
            }

            @Override
            public void onCreateAliPayOrderFail(String errMsg) {
                view.onCreateAliPayOrderFail(errMsg);
            }


            @Override
            public void onCreateAliPayOrderSuc(OrderInfoResp resp) {
                view.onCreateAliPayOrderSuc(resp);
            }

            @Override
            public void onNotifyAliPayPackageBuySucStatusSuc(UserBuyPackageRespon resp) {

                view.onNotifyAliPayPackageBuySucStatusSuc(resp);
            }

            @Override
            public void onNotifyWeixinPayPackageBuySucStatusFail(String errMsg) {

                view.onNotifyWeixinPayPackageBuySucStatusFail(errMsg);
            }


            @Override
            public void onNotifyWeixinPayPackageBuySucStatusSuc(UserBuyPackageRespon resp) {

                view.onNotifyWeixinPayPackageBuySucStatusSuc(resp);
            }
        });
    }


    @Override
    public void createAliPayOrder(int memberLevel, String activeTime, double money) {

        // memberLevel, activeTime and money are the interface's goodsId, packTime and totalFee,
        // passed on without conversion.
        iMembershipModel.createAliPayOrder(memberLevel ,activeTime ,money);
    }

    @Override
    public void createWeixinPayOrder(int memberLevel, String activeTime, double money) {

        iMembershipModel.createWeixinPayOrder(memberLevel ,activeTime ,money);
    }

    @Override
    public void notifyAliPayPackageBuySuc(String aliTradeNo) {

        // The outcome comes back through onNotifyAliPayPackageBuySucStatusSuc or
        // onNotifyAliPayPackageBuySucStatusFail, not as a return value.
        iMembershipModel.notifyAliPayPackageBuySuc(aliTradeNo);
    }

    @Override
    public void notifyWeixinPayPackageBuySuc(String weixinTradeNo) {

        // As with Alipay, the result reaches view through the matching WeChat notify success or
        // failure callback.
        iMembershipModel.notifyWeixinPayPackageBuySuc(weixinTradeNo);
    }



    @Override
    public void queryPrice() {

        iMembershipModel.queryPrice();
    }
}
