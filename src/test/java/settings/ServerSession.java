package settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.brivotor.CustomApp;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;


import account.UserSession;
import api.ApiUrls;
import app.crypto.AesCrypto;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.prefs2.UserPrefs;
import app.util.Md5Utils;
import server.AlbumServer;

/**
 * The replacement server started for one test, with a user registered and logged in on it the way
 * the login job leaves the session (user id and token in the prefs).
 */
final class ServerSession {
    final AlbumServer server;
    final File dataDir;

    private ServerSession(File dataDir) throws Exception {
        this.dataDir = dataDir;
        server = AlbumServer.start(0, dataDir);
        System.setProperty("brivotor.server", server.url());
    }

    /** A server with no one logged in. */
    static ServerSession anonymous(File dataDir) throws Exception {
        ServerSession s = new ServerSession(dataDir);
        UserSession.getInstance().saveLogoutStatus(true);
        return s;
    }

    /** A server with a new user logged in. */
    static ServerSession loggedIn(File dataDir) throws Exception {
        ServerSession s = anonymous(dataDir);
        String phone = "13900139000";
        String pwd = Md5Utils.getMD5("secret1");
        s.post(ApiUrls.getRegVerCode(), "{\"phoneNum\":\"" + phone + "\"}");
        String code = null;
        for (String line : Files.readAllLines(new File(dataDir, "sms-outbox.txt").toPath(), StandardCharsets.UTF_8)) {
            code = line.split(" ")[1];
        }
        s.post(ApiUrls.saveRegLoginPwd(), "{\"phoneNum\":\"" + phone + "\",\"verCode\":\"" + code
                + "\",\"pwd\":\"" + pwd + "\"}");
        String key = Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName());
        JsonObject login = JsonParser.parseString(AesCrypto.decode(s.postRaw(ApiUrls.pwdLogin(),
                "{\"account\":\"" + phone + "\",\"pwd\":\"" + pwd + "\"}"), key)).getAsJsonObject();
        UserPrefs.saveUserId(login.get("userId").getAsInt());
        UserPrefs.saveAccessToken(login.get("token").getAsString());
        assertTrue(UserSession.getInstance().isLoginedStatus());
        return s;
    }

    void stop() {
        System.clearProperty("brivotor.server");
        UserSession.getInstance().saveLogoutStatus(true);
        server.stop();
    }

    /** Posts through the app's HttpClient and gives the reply's JSON. */
    JsonObject post(String url, String json) throws Exception {
        return JsonParser.parseString(postRaw(url, json)).getAsJsonObject();
    }

    private String postRaw(String url, String json) throws Exception {
        String[] reply = new String[1];
        new HttpClient().post(url, json, new HttpResponseCallback() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }

            @Override
            public void onFailure(String data) {
                throw new AssertionError(data);
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * FileProvider keeps each authority's roots in a static cache; every Robolectric test has
     * other storage folders, so a test that shares files starts with it empty.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

}
