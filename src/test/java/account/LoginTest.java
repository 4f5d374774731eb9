/*
 * Each test drives LoginActivity with real clicks and typing against the per-test server. It waits
 * on toasts, the finishing flag or the session rather than on fixed delays. Accounts are
 * registered first through the shared helper, each with its own phone number. The last test checks
 * the device id alone, with no server call.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;

import com.mx.brivotor.R;
import com.mx.brivotor.events.LoginSucEvent;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.account.view.activity.PhoneRegActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs2.UserPrefs;
import app.util.ScreenUtils;

/** Job 1: logging in on the login screen, by password and by SMS code, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestSupport {

    /**
     * Counts LoginSucEvent so the test can check that only the accepted attempt posted one.
     */
    public static class Events {
        int loginSuc;

        @Subscribe
        public void onLoginSuc(LoginSucEvent e) {
            loginSuc++;
        }
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenStoresTheSession() throws Exception {
        registerAccount("13800000001", "secret1");
        Events events = new Events();
        EventBus.getDefault().register(events);
        // EventBus.getDefault is shared across the process, so the subscriber is removed even when
        // an assertion fails.
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The login-way button is pressed before the password fields are filled, and the rule
            // box is ticked before any login.
            click(login, R.id.btn_login_way);
            type(login, R.id.et_acc, "13800000001");
            type(login, R.id.et_user_pwd, "wrong12");
            ((CheckBox) login.findViewById(R.id.chk_rule)).setChecked(true);

            click(login, R.id.btn_login);
            // After the refusal the session stays logged out and the screen stays open, so the
            // second attempt reuses it.
            await(() -> "密码错误".equals(latestToast()));
            assertFalse(UserSession.getInstance().isLoginedStatus());
            assertFalse(login.isFinishing());

            type(login, R.id.et_user_pwd, "secret1");
            click(login, R.id.btn_login);
            await(login::isFinishing);
            assertTrue(UserSession.getInstance().isLoginedStatus());
            // The stored file service address sits under this test's server url.
            assertEquals(server.url() + "/QyFileService", UserSession.getInstance().getFileServiceApi());
            // One event in total: the refused attempt posted none.
            assertEquals(1, events.loginSuc);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void smsLoginSubmitsOnTheSixthDigit() throws Exception {
        registerAccount("13800000002", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chk_rule)).setChecked(true);
        type(login, R.id.et_phone_num, "13800000002");
        // Registration already left a code for this phone; capturing it lets awaitSmsCode wait for
        // the new login code instead.
        String regCode = smsCode("13800000002");
        click(login, R.id.btn_get_code);
        // the code is sent: the button counts down
        await(() -> !login.findViewById(R.id.btn_get_code).isEnabled());
        String code = awaitSmsCode("13800000002", regCode);

        // Only the code is typed, with no button press; the screen finishes once the code is in.
        type(login, R.id.et_code, code);
        await(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoginedStatus());
        // After an SMS login, the user id stored in preferences and the one in the session agree.
        assertEquals(UserPrefs.pickUserId(), UserSession.getInstance().pickUserId());
    }

    @Test
    public void anUnregisteredPhoneIsOfferedRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chk_rule)).setChecked(true);
        type(login, R.id.et_phone_num, "13800000009");
        // For an unregistered phone, requesting a code raises the question dialog. Confirming it
        // starts registration with the number as the phone_num extra.
        click(login, R.id.btn_get_code);
        confirmDialog();
        Intent toReg = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PhoneRegActivity.class.getName(), toReg.getComponent().getClassName());
        assertEquals("13800000009", toReg.getStringExtra("phone_num"));
    }

    @Test
    public void twoPhonesOfOneModelGetDifferentDeviceIds() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Only the ANDROID_ID setting changes between the two reads, so differing ids show it
        // feeds the device id.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        String first = ScreenUtils.getDeviceId();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
        assertNotEquals(first, ScreenUtils.getDeviceId());
    }
}
