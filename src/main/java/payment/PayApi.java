/*
 * Payment operations: create Alipay or Weixin membership orders, confirm paid trade numbers, and
 * query package prices.
 */
package payment;

public interface PayApi {

    void createAliPayOrder(int memberLevel, String activeTime, double money);

    void createWeixinPayOrder(int memberLevel, String activeTime, double money);

    void notifyAliPayPackageBuySuc(String aliTradeNo);

    void notifyWeixinPayPackageBuySuc(String weixinTradeNo);

    void queryPrice();

}
