/*
 * A single operation that fetches the current user's payment records.
 */
package payment;

public interface PayRecordApi {

    void queryPayRecList();
}
