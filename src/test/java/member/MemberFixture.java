package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import account.UserSession;
import app.crypto.AesCrypto;
import app.network2.SynchroHttpClient;
import app.prefs2.UserPrefs;
import app.util.Md5Utils;
import server.AlbumServer;

/** A phone registered and logged in on the replacement server, and the waits the screens need. */
final class MemberFixture {

    private MemberFixture() {
    }

    /**
     * The app keeps one prefs store for the whole test run: put back what the membership tests
     * change, so no test sees another's membership.
     */
    static void resetMembership() {
        UserSession.getInstance().saveLogoutStatus(true);
        UserPrefs.saveCloudPicFilesLen(0);
    }

    /** Registers the phone, logs it in and stores the session as the login job does. */
    static void logIn(AlbumServer server, File dataDir, String phone) throws Exception {
        System.setProperty("brivotor.server", server.url());
        String root = server.url() + "/QyService/";
        SynchroHttpClient http = new SynchroHttpClient();
        http.synchroPost(root + "10001.do", "{\"phoneNum\":\"" + phone + "\"}");
        String code = null;
        for (String line : Files.readAllLines(new File(dataDir, "sms-outbox.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) {
                code = line.split(" ")[1];
            }
        }
        String pwd = Md5Utils.getMD5("secret1");
        http.synchroPost(root + "10003.do", "{\"phoneNum\":\"" + phone + "\",\"verCode\":\"" + code
                + "\",\"pwd\":\"" + pwd + "\"}");
        String body = http.synchroPost(root + "10004.do", "{\"account\":\"" + phone + "\",\"pwd\":\"" + pwd
                + "\",\"deviceId\":\"d1\"}");
        JsonObject login = JsonParser.parseString(AesCrypto.decode(body,
                Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName()))).getAsJsonObject();
        assertEquals(0, login.get("retCode").getAsInt());
        resetMembership();
        UserPrefs.saveUserId(Integer.parseInt(login.get("userId").getAsString()));
        UserPrefs.saveAccessToken(login.get("token").getAsString());
        UserPrefs.saveUserPhoneNum(phone);
    }

    /** Billing never pays an order; only a test marks the server's orders paid, here. */
    static void markAllOrdersPaid(AlbumServer server) throws Exception {
        for (Object order : orders(server).values()) {
            Field paid = order.getClass().getDeclaredField("paid");
            paid.setAccessible(true);
            paid.setBoolean(order, true);
        }
    }

    /** The server's orders by trade number. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> orders(AlbumServer server) throws Exception {
        return (Map<String, Object>) read(read(server, "accounts"), "orders");
    }

    private static Object read(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Runs the main looper, with its clock moving, until the condition holds (replies come on OkHttp's threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The text of the newest toast (the app's toasts carry their text in a custom view). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }
}
