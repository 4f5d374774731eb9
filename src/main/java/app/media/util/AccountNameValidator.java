/*
 * Checks an account name before use, showing a toast through the given Context and returning false
 * at the first rule broken: no space, 2 to 24 characters.
 */
package app.media.util;

import android.content.Context;

import app.ui2.ToastUtil;

public class AccountNameValidator {

    public static boolean isValidated(Context act, String userName) {
        if (userName.contains(" ")) {
            ToastUtil.show(act, "账号不能包含空格");
            return false;
        }

        String noSpaceUserName = userName.replace(" ", "");
        // Length counts UTF-16 chars of a non-null name: "ab" passes and "a" fails.
        if (noSpaceUserName.length() < 2) {
            ToastUtil.show(act, "账号至少2个字符长度，请重新输入");
            return false;
        }

        if (noSpaceUserName.length() > 24) {
            ToastUtil.show(act, "账号最多24个字符长度，请重新输入");
            return false;
        }

        return true;
    }
}
