/*
 * Parses Alipay's auth result map. resultStatus is copied, and the result text is split on & into
 * key=value pairs, of which only result_code and auth_code are kept. A null map or an empty result
 * leaves the missing fields null.
 */
package payresult;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：结果表的 result 是 "key=value&key=value" 形式的文本，
 * 从中取出 result_code 与 auth_code。
 */
public class AliAuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param stripQuotes 值是否带有引号（如 auth_code="xxx"），为 true 时去掉两端的引号
     */
    public AliAuthResult(Map<String, String> rawResult, boolean stripQuotes) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or with an empty key, such as "=x", are skipped. Splitting at the
            // first '=' lets a value contain further '=' signs.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With stripQuotes, auth_code="abc" yields abc. A lone quote character is under two
            // characters long and is kept unchanged.
            if (stripQuotes && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Any other key is ignored, and a repeated key keeps its last value.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
