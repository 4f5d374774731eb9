/*
 * Gives each account test a fresh server on a free port, with its data in a temporary folder, and
 * publishes the server's address in a system property. It also resets the shared session to logged
 * out. The helpers drive the app's own clients and screens, then spin the main looper until a
 * condition holds, because server replies are delivered through that looper.
 */
package account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.brivotor.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import app.util.Md5Utils;
import server.AlbumServer;

/** The replacement server on a free port, and the waits and look-ups the account screen tests share. */
public abstract class AccountTestSupport {

    /**
     * Gives each test its own directory, deleted after the test, so server data never carries over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected AlbumServer server;
    private File serverData;

    @Before
    public void startServer() throws Exception {
        serverData = folder.newFolder("server");
        // Port 0 lets the server pick any free port; its url is published before any screen or
        // client in the test is built.
        server = AlbumServer.start(0, serverData);
        System.setProperty("brivotor.server", server.url());
        // the session is a process singleton: each test starts logged out
        UserSession.getInstance().saveLogoutStatus(true);
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so it never names a stopped server.
        System.clearProperty("brivotor.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (server replies arrive through it). */
    protected static void await(BooleanSupplier condition) {
        // Ten-second deadline. The looper is idled before each check so replies already posted
        // count. On timeout assertTrue fails the test, and an interrupted sleep becomes an
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last verification code the server's SMS stand-in wrote for this phone. */
    protected String smsCode(String phone) throws Exception {
        // Outbox lines are a phone, a space and a code. The last matching line wins, and null
        // comes back when the file or a matching line is absent.
        File outbox = new File(serverData, "sms-outbox.txt");
        String code = null;
        if (outbox.exists()) {
            for (String line : Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith(phone + " ")) {
                    code = line.split(" ")[1];
                }
            }
        }
        return code;
    }

    protected String awaitSmsCode(String phone, String previous) throws Exception {
        // One-element array so the lambda can store what it read. A previous of null accepts the
        // first code found; otherwise the wait lasts until a different code appears.
        final String[] code = new String[1];
        await(() -> {
            try {
                code[0] = smsCode(phone);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return code[0] != null && !code[0].equals(previous);
        });
        return code[0];
    }

    /** Registers an account through the app's register clients (10001, 10003). */
    protected void registerAccount(String phone, String pwd) throws Exception {
        // done[0] marks the code as sent, and done[1] marks a password save answered with retCode
        // 0. Any failure leaves its flag false and ends in the await timeout.
        final boolean[] done = new boolean[2];
        new RegisterVerCodeApi(new RegisterVerCodeApi.RegisterVerCodeListener() {
            public void onCheckRegVerCodeFail(String errMsg) { }
            public void onCheckRegVerCodeSuc(com.mx.brivotor.net.bean.resp.ChkVerCodeResp r) { }
            public void onGetRegVerCodeFail(String errMsg) { }
            public void onGetRegVerCodeSuc(com.mx.brivotor.net.bean.resp.GetVerCodeResp r) { done[0] = true; }
        }).sendVerificationCode(phone);
        await(() -> done[0]);
        // The code is read from the outbox right after the send reply, and the password goes in as
        // its MD5 hash.
        new RegisterRequester(new RegisterRequester.RegisterListener() {
            public void onSaveLoginPwdSuc(com.mx.brivotor.net.bean.resp.BaseRespon r) { done[1] = r.getRetCode() == 0; }
            public void onSaveLoginPwdFail(String errMsg) { }
        }).saveRegLoginPwd(phone, smsCode(phone), Md5Utils.getMD5(pwd), null);
        await(() -> done[1]);
    }

    /**
     * Logs in through the app's login client (10004), then reads the user info (10020) as the home
     * screen does after a login.
     */
    protected void logIn(String phone, String pwd) {
        // Only a password login answered with retCode 0 ends the wait; a refusal runs into the
        // timeout.
        final boolean[] done = new boolean[1];
        new LoginRequester(new LoginRequester.LoginListener() {
            public void onGetLoginVerCodeSuc(com.mx.brivotor.net.bean.resp.GetVerCodeResp r) { }
            public void onGetLoginVerCodeFail(String errMsg) { }
            public void onVerCodeLoginSuc(com.mx.brivotor.net.bean.resp.LoginResp r) { }
            public void onVerCodeLoginFail(String errMsg) { }
            public void onPwdLoginSuc(com.mx.brivotor.net.bean.resp.LoginResp r) { done[0] = r.getRetCode() == 0; }
            public void onPwdLoginFail(String errMsg) { }
            public void onWeixinLoginSuc(com.mx.brivotor.net.bean.resp.LoginResp r, String unionId) { }
            public void onWeixinLoginFail(String errMsg) { }
        }).loginByPwd(phone, pwd);
        await(() -> done[0]);
        queryUserInfo();
    }

    /** Reads the user info (10020) as the home screen does after a login. */
    protected static void queryUserInfo() {
        final boolean[] done = new boolean[1];
        new user.account.UserInfoPresenter(new app.account.callback.QueryUserInfoCallback() {
            public void onQueryUserInfoSuc(com.mx.brivotor.net.bean.resp.UserInfoResp r) { done[0] = true; }
            public void onQueryUserInfoFail(String errorMsg) { }
        }).queryInfo();
        await(() -> done[0]);
    }

    /** Waits for the app's question dialog and clicks its positive button. */
    protected static void confirmDialog() {
        // The wait matches the latest dialog only while it is a showing CommonDialog, so an
        // earlier dialog cannot satisfy it.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.CommonDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // performClick returns true only when a click listener is attached, so a button without
        // one fails here.
        assertTrue(dialog.findViewById(R.id.tv_positive).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickItem(Activity activity, int listId, int position) {
        android.widget.ListView list = activity.findViewById(listId);
        // The row view is built from the adapter, not taken from the list. performItemClick
        // returns true only when an item click listener is set.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getItemIdAtPosition(position)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (the app's toasts carry their own layout). */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; otherwise the text is read from the message view inside
        // the toast's own layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Idling runs whatever the text change posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, with its request code. */
    protected static Intent nextStarted(Activity activity) {
        // Fails the test when the activity started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
