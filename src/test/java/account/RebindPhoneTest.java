/*
 * Registers one account, logs in by SMS code, then calls changePhone twice, moving the account
 * across three numbers. changePhone walks the password, old-phone and new-phone screens, each
 * built from the intent the previous one started for result. It then hands the results back by
 * hand and checks the security centre's row and the event. Each call ends with a password login on
 * the new number, which is the state the next call starts from.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.mx.brivotor.R;
import com.mx.brivotor.events.ChangePhoneNumEvent;
import com.mx.brivotor.module.account.view.activity.InputOldPhoneNumActivity;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.account.view.activity.RebindPhoneActivity;
import com.mx.brivotor.module.account.view.activity.RebindPhoneInputPwdActivity;
import com.mx.brivotor.module.account.view.activity.SafeCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.prefs2.UserPrefs;
import app.util.PhoneUtils;
import settings.SettingSubItem;

/**
 * Job 6: changing the bound phone from the security centre, after a login by SMS code and after one
 * by password: login password, the current phone, then the new phone with its code; the centre
 * shows the new number and tells the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RebindPhoneTest extends AccountTestSupport {

    /**
     * Keeps the phone number carried by ChangePhoneNumEvent; the test expects the masked form.
     */
    public static class Events {
        String phone;

        @Subscribe
        public void onChangePhoneNum(ChangePhoneNumEvent e) {
            phone = e.getPhoneNum();
        }
    }

    @Test
    public void theBoundPhoneIsChanged() throws Exception {
        // The account is registered once; both changes reuse its password secret1.
        registerAccount("13800000008", "secret1");
        // by SMS code first: no password was typed at the login
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chk_rule)).setChecked(true);
        type(login, R.id.et_phone_num, "13800000008");
        String regCode = smsCode("13800000008");
        click(login, R.id.btn_get_code);
        type(login, R.id.et_code, awaitSmsCode("13800000008", regCode));
        await(login::isFinishing);
        // The user info is loaded before the first change.
        queryUserInfo();
        // Example path: 13800000008 becomes 13900000008 here, then 13700000008 in the next call.
        changePhone("13800000008", "13900000008");
        // changePhone ended with a password login on the new phone
        changePhone("13900000008", "13700000008");
    }

    private void changePhone(String from, String to) throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            SafeCenterActivity safe = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
            // Row 1 of the security centre opens the password step.
            clickItem(safe, R.id.lv_items, 1);
            ShadowActivity.IntentForResult toPwd = shadowOf(safe).getNextStartedActivityForResult();
            assertEquals(RebindPhoneInputPwdActivity.class.getName(), toPwd.intent.getComponent().getClassName());

            RebindPhoneInputPwdActivity pwd = Robolectric.buildActivity(RebindPhoneInputPwdActivity.class,
                    toPwd.intent).setup().get();
            type(pwd, R.id.et_user_pwd, "secret1");
            click(pwd, R.id.btn_next);
            // The next screen may start only after the looper delivers a reply, so the helper
            // polls instead of reading once.
            ShadowActivity.IntentForResult toOld = awaitStartedForResult(pwd);
            assertEquals(InputOldPhoneNumActivity.class.getName(), toOld.intent.getComponent().getClassName());

            InputOldPhoneNumActivity old = Robolectric.buildActivity(InputOldPhoneNumActivity.class,
                    toOld.intent).setup().get();
            type(old, R.id.et_phone_num, from);
            click(old, R.id.btn_next);
            ShadowActivity.IntentForResult toNew = awaitStartedForResult(old);
            assertEquals(RebindPhoneActivity.class.getName(), toNew.intent.getComponent().getClassName());

            RebindPhoneActivity rebind = Robolectric.buildActivity(RebindPhoneActivity.class, toNew.intent)
                    .setup().get();
            type(rebind, R.id.et_phone_num, to);
            click(rebind, R.id.btn_get_code);
            // A previous of null takes the first code for the new phone; neither new number has
            // had a code before.
            String code = awaitSmsCode(to, null);
            // Waits for the confirm button to become enabled before typing the code and pressing
            // it.
            await(() -> rebind.findViewById(R.id.btn_confirm_modify).isEnabled());
            type(rebind, R.id.et_code, code);
            click(rebind, R.id.btn_confirm_modify);
            await(rebind::isFinishing);
            assertEquals("修改成功", latestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(rebind).getResultCode());
            // The new number is already stored in preferences once the rebind screen finishes.
            assertEquals(to, UserPrefs.pickUserPhoneNum());

            // Each result goes to the screen that started the one that just finished, passing on
            // the code that screen set, down to the security centre.
            shadowOf(old).receiveResult(toNew.intent, Activity.RESULT_OK, null);
            shadowOf(pwd).receiveResult(toOld.intent, shadowOf(old).getResultCode(), null);
            shadowOf(safe).receiveResult(toPwd.intent, shadowOf(pwd).getResultCode(), null);
            // The security centre's row and the event both carry the masked form from
            // PhoneUtils.encryptPhoneNum.
            String masked = PhoneUtils.encryptPhoneNum(to);
            assertEquals(masked, ((SettingSubItem) ((android.widget.ListView) safe.findViewById(R.id.lv_items))
                    .getAdapter().getItem(1)).getSub());
            assertEquals(masked, events.phone);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // the server moved the account to the new phone
        UserSession.getInstance().saveLogoutStatus(true);
        // Logging out and then logging in by password on the new number shows the server now holds
        // the account there. It also leaves a password session for the next call.
        logIn(to, "secret1");
        assertTrue(UserSession.getInstance().isLoginedStatus());
    }

    /**
     * getNextStartedActivityForResult takes each intent off the queue, so the assignment inside
     * the lambda keeps the one it found.
     */
    private static ShadowActivity.IntentForResult awaitStartedForResult(Activity activity) {
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }
}
