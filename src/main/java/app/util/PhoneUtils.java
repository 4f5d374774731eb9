/*
 * Validates and masks mainland mobile numbers. checkPhoneNumFormat accepts only a bare 11-digit
 * number, while encryptPhoneNum first strips spaces and an 86 or +86 prefix, then hides the middle
 * four digits of what remains.
 */
package app.util;

public class PhoneUtils {

    /**
     * A 1, then a digit 3 to 9, then nine more digits, anchored at both ends, so a match is
     * exactly 11 characters with no prefix or spaces.
     */
    public static final String phoneRegex = "^1[3-9]\\d{9}$";

    /**
     * 手机号码正则验证
     *
     * @param phoneNum 手机号码
     * @return true表示手机号码符合规范 false表示手机号码不符合规范
     */
    public static boolean checkPhoneNumFormat(String phoneNum) {

        if (phoneNum == null) {
            return false;
        }

        if (phoneNum.matches(phoneRegex)) {

            // The regex already fixes the length at 11, so every matching string returns true
            // here.
            return (phoneNum.length() == 11);

        } else {

            return false;
        }

    }

    /**
     * 手机号码脱敏
     * 如果手机号码是国际区号为 +86 或者 86 则隐藏中间四位
     * 如果手机号码是其他区号则原样输出
     *
     * @param phoneNum 手机号码（可能包含国际区号）
     * @return 脱敏后的手机号码
     */
    public static String encryptPhoneNum(String phoneNum) {
        if (phoneNum == null) {
            return "";
        }

        // Spaces are removed before the length checks, so "138 1234 5678" is treated as 11 digits.
        phoneNum = phoneNum.replace(" ", "");

        String handlePhoneNum = "";

        // Anything shorter than 11 characters comes back unmasked, minus its spaces.
        if (phoneNum.length() < 11) {
            return phoneNum;
        }

        // For "+8613812345678" this test fails on the plus sign and the next branch strips three
        // characters, leaving "13812345678".
        if (phoneNum.startsWith("86")) {
            handlePhoneNum = phoneNum.substring(2);

        } else if (phoneNum.startsWith("+86")) {
            handlePhoneNum = phoneNum.substring(3);

        } else {
            handlePhoneNum = phoneNum;
        }

        // If what is left is not exactly 11 characters, it is returned unmasked; any 86 prefix
        // removed above is not restored.
        if (handlePhoneNum.length() != 11) {
            return handlePhoneNum;
        }

        String encryptPhoneNum;
        try {
            // Keeps the first three and last four digits: "13812345678" becomes "138****5678".
            encryptPhoneNum = handlePhoneNum.substring(0, 3) + "****" + handlePhoneNum.substring(7);
        } catch (Exception e) {
            e.printStackTrace();
            return handlePhoneNum;
        }

        return encryptPhoneNum;
    }
}
