/*
 * Carries out the payment calls over HTTP and reports each outcome to one PayApiListener given at
 * construction. Every method sends the current user id from UserSession, plus its own fields, as
 * JSON through a new HttpClient. The two order-creation replies are decrypted with AesCrypto
 * before Gson parses them, while the notify and price replies are parsed directly. Inside
 * onSuccess, an exception from decrypting, parsing or the listener's own Suc callback is turned
 * into the matching Fail callback with a fixed message.
 */
package payment;

import com.google.gson.Gson;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.req.QueryPkgInfoReq;
import com.mx.brivotor.net.bean.req.pay.NotifyAliPayPackageBuySucReq;
import com.mx.brivotor.net.bean.req.pay.NotifyWeixinPayPackageBuySucReq;
import com.mx.brivotor.net.bean.req.pay.OrderInfoReq;
import com.mx.brivotor.net.bean.resp.QueryPkgInfoResp;
import com.mx.brivotor.net.bean.resp.pay.OrderInfoResp;
import com.mx.brivotor.net.bean.resp.pay.UserBuyPackageRespon;

import account.UserSession;

import api.ApiUrls;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;

import app.util.JsonUtils;

import app.crypto.AesCrypto;

import app.util.Md5Utils;

public class PayApiImpl implements PayApi {

    private PayApiListener apiListener;

    public PayApiImpl(PayApiListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void createAliPayOrder(int memberLevel, String activeTime, double money) {
        // The order carries the user id, membership level, activeTime and money exactly as passed
        // in, and none of them is checked here.
        OrderInfoReq req = new OrderInfoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setMemberLevel(memberLevel);
        req.setActiveTime(activeTime);
        req.setMoney(money);

        new HttpClient().post(ApiUrls.createAliPayOrder(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onCreateAliPayOrderFail(errMsg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    //订单数据加密返回，密钥为包名的16位MD5
                    data = AesCrypto.decode(data, Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName()));
                    // If decode or fromJson throws, control goes to the catch. The listener then
                    // gets the fixed failure text instead of a transport errMsg, so the two
                    // sources of Fail differ only by message.
                    OrderInfoResp resp = new Gson().fromJson(data, OrderInfoResp.class);

                    // This call sits inside the try, so an exception thrown by
                    // onCreateAliPayOrderSuc also lands in the catch. onCreateAliPayOrderFail then
                    // runs after the success callback has already started.
                    apiListener.onCreateAliPayOrderSuc(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onCreateAliPayOrderFail("网络请求失败，服务异常");
                }
            }
        });


    }

    @Override
    public void createWeixinPayOrder(int memberLevel, String activeTime, double money) {
        // The request fields match the Alipay order; only the URL and the callbacks differ.
        OrderInfoReq req = new OrderInfoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setMemberLevel(memberLevel);
        req.setActiveTime(activeTime);
        req.setMoney(money);

        new HttpClient().post(ApiUrls.createWeixinPayOrder(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onCreateWeixinPayOrderFail(errMsg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // This uses the same package-name-derived key as the Alipay order, so both
                    // order replies share one decryption path.
                    data = AesCrypto.decode(data, Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName()));
                    OrderInfoResp resp = new Gson().fromJson(data, OrderInfoResp.class);
                    apiListener.onCreateWeixinPayOrderSuc(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onCreateWeixinPayOrderFail("网络请求失败，服务异常");
                }
            }
        });


    }

    @Override
    public void notifyAliPayPackageBuySuc(String aliTradeNo) {
        // Sends the Alipay trade number with the user id. The reply is plain JSON and is not
        // decrypted like the order replies.
        NotifyAliPayPackageBuySucReq req = new NotifyAliPayPackageBuySucReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setTradeNo(aliTradeNo);

        new HttpClient().post(ApiUrls.notifyAliPayPackageBuySuc(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onNotifyAliPayPackageBuySucStatusFail(errMsg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // There is no retCode check, so any reply Gson can parse is reported as
                    // success and the listener must read UserBuyPackageRespon itself.
                    UserBuyPackageRespon resp = new Gson().fromJson(data, UserBuyPackageRespon.class);
                    apiListener.onNotifyAliPayPackageBuySucStatusSuc(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onNotifyAliPayPackageBuySucStatusFail("网络请求失败，服务异常");
                }
            }
        });


    }

    @Override
    public void notifyWeixinPayPackageBuySuc(String weixinTradeNo) {
        // This mirrors the Alipay notify, using the Weixin trade number, URL and callbacks.
        NotifyWeixinPayPackageBuySucReq req = new NotifyWeixinPayPackageBuySucReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        req.setTradeNo(weixinTradeNo);

        new HttpClient().post(ApiUrls.notifyWeixinPayPackageBuySuc(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onNotifyWeixinPayPackageBuySucStatusFail(errMsg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // As in the Alipay notify, an exception while parsing or in the success
                    // callback falls through to the Fail callback with the fixed text.
                    UserBuyPackageRespon resp = new Gson().fromJson(data, UserBuyPackageRespon.class);
                    apiListener.onNotifyWeixinPayPackageBuySucStatusSuc(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onNotifyWeixinPayPackageBuySucStatusFail("网络请求失败，服务异常");
                }
            }
        });
    }

    @Override
    public void queryPrice() {
        // The price query needs only the user id and goes to the membership package info URL.
        QueryPkgInfoReq req = new QueryPkgInfoReq();
        req.setUserId(UserSession.getInstance().pickUserId());
        new HttpClient().post(ApiUrls.queryMembershipPkgInfo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String errMsg) {
                apiListener.onQueryPkgInfoFail(errMsg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    QueryPkgInfoResp resp = new Gson().fromJson(data, QueryPkgInfoResp.class);
                    apiListener.onQueryPkgInfoSuc(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onQueryPkgInfoFail("网络请求失败，服务异常");
                }
            }
        });


    }

    /**
     * Callbacks for PayApiImpl: each operation answers through its own Suc/Fail pair, and Fail
     * covers both transport errors and local decrypt or parse exceptions.
     */
    public interface PayApiListener {
        void onCreateAliPayOrderSuc(OrderInfoResp respon);

        void onCreateAliPayOrderFail(String errMsg);

        void onCreateWeixinPayOrderSuc(OrderInfoResp respon);

        void onCreateWeixinPayOrderFail(String errMsg);

        void onNotifyAliPayPackageBuySucStatusFail(String errMsg);

        void onNotifyAliPayPackageBuySucStatusSuc(UserBuyPackageRespon respon);

        void onNotifyWeixinPayPackageBuySucStatusFail(String errMsg);

        void onNotifyWeixinPayPackageBuySucStatusSuc(UserBuyPackageRespon respon);


        void onQueryPkgInfoSuc(QueryPkgInfoResp respon);

        void onQueryPkgInfoFail(String errMsg);
    }
}
