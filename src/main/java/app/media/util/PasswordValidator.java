/*
 * Checks a password, showing a toast and returning false at the first broken rule: not null, no
 * space, not empty, at least 6 chars.
 */
package app.media.util;

import android.content.Context;

import com.mx.brivotor.R;

import app.ui2.ToastUtil;

public class PasswordValidator {

    public static boolean isValidated(Context act, String pwd) {
        if (pwd == null) {
            ToastUtil.show(act, R.string.please_input_pwd);
            return false;
        }

        if (pwd.contains(" ")) {
            ToastUtil.show(act, "密码中不能包含空格");
            return false;
        }

        // Spaces were rejected above, so noSpacePwd equals pwd.
        String noSpacePwd = pwd.replace(" ", "");
        if (noSpacePwd.length() == 0) {
            ToastUtil.show(act, R.string.please_input_pwd);
            return false;
        }

        // Counts UTF-16 chars: "abc12" is 5 and fails, while "abc123" passes; there is no upper
        // limit.
        if (noSpacePwd.length() < 6) {
            ToastUtil.show(act, "密码至少6位");
            return false;
        }

        return true;
    }
}
