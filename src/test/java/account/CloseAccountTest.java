/*
 * Walks four screens by hand. Each activity is built from the intent its predecessor started for
 * result, and the results are then delivered back down the chain with receiveResult. The account
 * is registered and logged in through the shared helpers. A second login at the end shows the
 * server kept the request.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.module.account.view.activity.CloseAccExplainActivity;
import com.mx.brivotor.module.account.view.activity.CloseAccPwdVerifyActivity;
import com.mx.brivotor.module.account.view.activity.SafeCenterActivity;
import com.mx.brivotor.module.account.view.activity.UserCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 7: closing the account from the account centre's security centre. A wrong password is
 * refused; a confirmed request goes back up through the security centre to the account centre,
 * which logs the user out, and the server then reports the request as pending.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountTest extends AccountTestSupport {

    /**
     * Records the logout and go-to-login events; it is registered only while the account centre
     * handles its result.
     */
    public static class Events {
        boolean loggedOut;
        boolean toLoginPage;

        @Subscribe
        public void onLogout(LogoutSucEvent e) {
            loggedOut = true;
        }

        @Subscribe
        public void onGotoLogin(GotoLoginPageEvent e) {
            toLoginPage = true;
        }
    }

    @Test
    public void aConfirmedCloseRequestReachesTheSecurityCentre() throws Exception {
        registerAccount("13800000007", "secret1");
        logIn("13800000007", "secret1");

        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Row 1 of the account centre opens the security centre, and row 2 there opens the
        // close-account explanation.
        clickItem(center, R.id.lv_cent_items, 1);
        ShadowActivity.IntentForResult toSafe = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(SafeCenterActivity.class.getName(), toSafe.intent.getComponent().getClassName());
        SafeCenterActivity safe = Robolectric.buildActivity(SafeCenterActivity.class, toSafe.intent).setup().get();
        clickItem(safe, R.id.lv_items, 2);
        ShadowActivity.IntentForResult toExplain = shadowOf(safe).getNextStartedActivityForResult();
        assertEquals(CloseAccExplainActivity.class.getName(), toExplain.intent.getComponent().getClassName());

        CloseAccExplainActivity explain = Robolectric.buildActivity(CloseAccExplainActivity.class,
                toExplain.intent).setup().get();
        // The wait lets the page's state arrive through the main looper before the close button is
        // pressed.
        await(() -> explain.findViewById(R.id.ll_un_apply).getVisibility() == View.VISIBLE);
        click(explain, R.id.tv_logoff);
        ShadowActivity.IntentForResult toPwd = shadowOf(explain).getNextStartedActivityForResult();

        CloseAccPwdVerifyActivity verify = Robolectric.buildActivity(CloseAccPwdVerifyActivity.class,
                toPwd.intent).setup().get();
        // A wrong password yields the password-error toast and leaves the verify screen open.
        type(verify, R.id.et_user_pwd, "wrong12");
        click(verify, R.id.tv_close_acc);
        await(() -> "密码错误".equals(latestToast()));
        assertFalse(verify.isFinishing());

        type(verify, R.id.et_user_pwd, "secret1");
        click(verify, R.id.tv_close_acc);
        // The right password brings up a confirmation dialog; confirming it finishes the screen
        // with RESULT_OK.
        confirmDialog();
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // Separately built activities get no results passed between them, so each result is handed
        // to the screen below by hand. The security centre receives whatever code the explanation
        // set.
        shadowOf(explain).receiveResult(toPwd.intent, Activity.RESULT_OK, null);
        assertTrue(explain.isFinishing());
        shadowOf(safe).receiveResult(toExplain.intent, shadowOf(explain).getResultCode(), null);
        assertTrue(safe.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(safe).getResultCode());
        // Registering just around this call counts only events raised while the centre handles the
        // final result.
        Events events = new Events();
        EventBus.getDefault().register(events);
        shadowOf(center).receiveResult(toSafe.intent, Activity.RESULT_OK, null);
        EventBus.getDefault().unregister(events);
        assertTrue(center.isFinishing());
        assertFalse(UserSession.getInstance().isLoginedStatus());
        assertTrue(events.loggedOut && events.toLoginPage);

        // opened again (logged in again), the page shows the pending request
        logIn("13800000007", "secret1");
        // Built without an intent this time; the applied layout shows the server recorded the
        // request.
        CloseAccExplainActivity again = Robolectric.buildActivity(CloseAccExplainActivity.class).setup().get();
        await(() -> again.findViewById(R.id.ll_applied).getVisibility() == View.VISIBLE);
    }
}
