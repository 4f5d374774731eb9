/*
 * Drives phone registration end to end, building each screen from the intent the previous one
 * started for result, because Robolectric never launches started activities itself. Results are
 * fed back by hand with ShadowActivity.receiveResult, from the password screen to the phone screen
 * and then to the login screen. The login controller is paused while the registration screens run
 * and resumed only after their RESULT_OK has reached it. The test passes when the shared
 * UserSession reports a logged-in state.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.account.view.activity.PhoneRegActivity;
import com.mx.brivotor.module.account.view.activity.RegInputLoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 3: register from the login screen with phone, code and password, then log in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        // setup() runs create, start and resume, so the login screen is live before the register
        // button is clicked.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.btn_reg);
        // The request intent is kept because receiveResult later has to be given the same intent
        // to route the result back.
        ShadowActivity.IntentForResult toReg = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PhoneRegActivity.class.getName(), toReg.intent.getComponent().getClassName());
        // Paused so the login screen sits in the background while the registration screens run.
        controller.pause();

        PhoneRegActivity reg = Robolectric.buildActivity(PhoneRegActivity.class, toReg.intent).setup().get();
        ((CheckBox) reg.findViewById(R.id.chk_rule)).setChecked(true);
        type(reg, R.id.et_phone_num, "13800000004");
        click(reg, R.id.btn_get_code);
        // null here, where the reset and WeChat tests pass the code read before their own request.
        String code = awaitSmsCode("13800000004", null);
        // the sixth digit submits the code
        type(reg, R.id.et_code, code);
        ShadowActivity shadowReg = shadowOf(reg);
        // A one-element array lets the lambda store what it found, since a local captured by a
        // lambda must be effectively final.
        final ShadowActivity.IntentForResult[] toPwd = new ShadowActivity.IntentForResult[1];
        // The password screen starts asynchronously after the code is checked, so this polls, and
        // each poll also captures the start it read.
        await(() -> (toPwd[0] = shadowReg.getNextStartedActivityForResult()) != null);
        assertEquals(RegInputLoginPwdActivity.class.getName(), toPwd[0].intent.getComponent().getClassName());

        RegInputLoginPwdActivity pwd = Robolectric.buildActivity(RegInputLoginPwdActivity.class, toPwd[0].intent)
                .setup().get();
        type(pwd, R.id.et_pwd, "secret9");
        type(pwd, R.id.et_pwd_again, "secret9");
        click(pwd, R.id.btn_next_step);
        // Finishing is the sign that the password was accepted.
        await(pwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());

        // Only after this OK reaches it does the phone screen finish, with RESULT_OK of its own.
        shadowReg.receiveResult(toPwd[0].intent, Activity.RESULT_OK, null);
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowReg.getResultCode());

        // back on the login screen: password mode, filled in with the new account
        shadowOf(login).receiveResult(toReg.intent, Activity.RESULT_OK, null);
        // Resumed only now, so the registration result is already delivered when the login screen
        // comes back.
        controller.resume();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_way_pwd).getVisibility());
        assertEquals("13800000004", ((TextView) login.findViewById(R.id.et_acc)).getText().toString());
        ((CheckBox) login.findViewById(R.id.chk_rule)).setChecked(true);
        click(login, R.id.btn_login);
        // A successful login finishes the login screen.
        await(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoginedStatus());
    }
}
