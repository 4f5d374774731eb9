/*
 * Declares the single request that loads the user's payment records.
 */
package membership.presenter;

public interface PayRecordPresenter {

    /**
     *查询支付记录
     * */
    void queryPayRecList();
}
