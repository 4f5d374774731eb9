/*
 * Declares the payment requests the membership screen can make: creating Alipay or WeChat Pay
 * orders, reporting a finished payment by order id, and querying package prices.
 */
package membership.presenter;

public interface MembershipPresenter {

    /**
     * 创建支付宝支付订单
     * */
    void createAliPayOrder(int goodsId ,String packTime ,double totalFee);

    /**
     * 创建微信支付订单
     * */
    void createWeixinPayOrder(int goodsId ,String packTime ,double totalFee);
    /**
     * 支付宝支付成功通知消息
     *
     * */
    void notifyAliPayPackageBuySuc(String aliPayOrderId);


    /**
     * 微信支付成功通知消息
     *
     * */
    void notifyWeixinPayPackageBuySuc(String weixinPayOrderId);

    /**
     * 查询套餐价格
     * */
    void queryPrice();


}
