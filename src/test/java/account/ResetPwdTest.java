/*
 * Resets the password of an account created by registerAccount and then logs in with the new
 * password on the same LoginActivity. The login screen opens the phone screen, read through
 * nextStarted as a bare Intent because no result is passed back to the login screen. The phone
 * screen and then the password screen are built from captured intents, and the password screen's
 * OK goes back to the phone screen with receiveResult. The SMS code on record before the new
 * request is read first and handed to awaitSmsCode.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.mx.brivotor.R;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.account.view.activity.ResetLoginPwdInputPhoneNumActivity;
import com.mx.brivotor.module.account.view.activity.ResetLoginPwdInputPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 5: reset a forgotten password from the login screen, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest extends AccountTestSupport {

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        // An account has to exist before its password can be reset.
        registerAccount("13800000005", "secret1");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.tv_forgot_pwd);
        Intent toPhone = nextStarted(login);
        assertEquals(ResetLoginPwdInputPhoneNumActivity.class.getName(), toPhone.getComponent().getClassName());
        // The login screen stays paused while the reset screens run.
        controller.pause();

        ResetLoginPwdInputPhoneNumActivity phone = Robolectric.buildActivity(
                ResetLoginPwdInputPhoneNumActivity.class, toPhone).setup().get();
        // drop what earlier screens started, so the next start read below is the phone screen's own
        while (shadowOf(phone).getNextStartedActivityForResult() != null) {
        }
        // The field keeps the number already registered above.
        type(phone, R.id.et_phone_num, "13800000005");
        // Read before the click, so it holds the code sent at registration, and it is passed on
        // with the number when waiting for the new one.
        String regCode = smsCode("13800000005");
        click(phone, R.id.btn_get_code);
        String code = awaitSmsCode("13800000005", regCode);
        type(phone, R.id.et_code, code);
        ShadowActivity shadowPhone = shadowOf(phone);
        final ShadowActivity.IntentForResult[] toPwd = new ShadowActivity.IntentForResult[1];
        // The password screen starts asynchronously after the code is checked, so this polls until
        // a start appears.
        await(() -> (toPwd[0] = shadowPhone.getNextStartedActivityForResult()) != null);
        assertEquals(ResetLoginPwdInputPwdActivity.class.getName(), toPwd[0].intent.getComponent().getClassName());

        ResetLoginPwdInputPwdActivity pwd = Robolectric.buildActivity(ResetLoginPwdInputPwdActivity.class,
                toPwd[0].intent).setup().get();
        type(pwd, R.id.et_pwd, "newpass8");
        type(pwd, R.id.et_pwd_again, "newpass8");
        click(pwd, R.id.btn_next_step);
        await(pwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        // Success also shows the relogin_tip string as a toast.
        assertEquals(pwd.getString(R.string.relogin_tip), latestToast());
        shadowPhone.receiveResult(toPwd[0].intent, Activity.RESULT_OK, null);
        // The phone screen finishes only once the OK result has reached it.
        assertTrue(phone.isFinishing());

        controller.resume();
        // Clicked to reach the password field before typing.
        click(login, R.id.btn_login_way);
        type(login, R.id.et_user_pwd, "newpass8");
        ((CheckBox) login.findViewById(R.id.chk_rule)).setChecked(true);
        click(login, R.id.btn_login);
        await(login::isFinishing);
        // The new password is accepted, so the reset took effect on the server side.
        assertTrue(UserSession.getInstance().isLoginedStatus());
    }
}
