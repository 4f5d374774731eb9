/*
 * Holds the two entries of the payment result map as strings. A null map or a missing key leaves
 * the matching field null.
 */
package payresult;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的结果表（resultStatus、result）
 */
public class AliPayResult {

    private String resultStatus;// "9000" 表示支付成功
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
