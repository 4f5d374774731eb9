/*
 * Holds the time, title and amount of one payment record. All three are kept as strings and
 * exposed through plain getters and setters.
 */
package app.order;

/**
 * 支付信息
 */
public class PaymentInfo {
    private String payTime;// 支付时间
    private String title;// 项目名称
    /**
     * The amount is kept as text, so this class does no parsing, rounding or currency handling.
     */
    private String money;// 金额

    public String getMoney() {
        return money;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTitle() {
        return title;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
