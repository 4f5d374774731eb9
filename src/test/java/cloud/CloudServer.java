/*
 * Runs an AlbumServer for the cloud tests and sends it requests as the app would. The constructor
 * starts the server and publishes its URL in the "brivotor.server" system property. logIn then
 * registers and logs in a phone number, fills userId and token, and writes the login into
 * UserPrefs and UserSession. upload and fileService send requests as that user, so they belong
 * after logIn, and stop shuts the server down and clears the property. Every request carries the
 * signed header set built from CustomApp's package name and package MD5.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.brivotor.CustomApp;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import account.UserSession;
import app.crypto.AesCrypto;
import app.prefs2.UserPrefs;
import app.util.Md5Utils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.AlbumServer;

/**
 * The replacement server for the cloud tests, with one registered user whose login the app's
 * session holds, as the login screen leaves it.
 */
class CloudServer {

    final AlbumServer server;
    final File data;
    /**
     * userId and token stay unset until logIn; while token is null, postRaw sends no token header.
     */
    int userId;
    String token;

    CloudServer(File data) throws IOException {
        this.data = data;
        server = AlbumServer.start(0, data);
        System.setProperty("brivotor.server", server.url());
    }

    /** Registers a phone number, logs it in and stores the login the way the app does. */
    CloudServer logIn(String phone) throws Exception {
        // The same MD5 hash of the password is used for registration and for login.
        String pwd = Md5Utils.getMD5("secret1");
        post("/QyService/10001.do", "{\"phoneNum\":\"" + phone + "\"}");
        // smsCode reads the verification code that the server wrote after the 10001 request, so
        // that request has to come first.
        post("/QyService/10003.do", "{\"phoneNum\":\"" + phone + "\",\"verCode\":\"" + smsCode(phone)
                + "\",\"pwd\":\"" + pwd + "\"}");
        // The login reply body is AES-encoded text, so it goes through postRaw and is decoded with
        // aesKey() before it is parsed; post would try to parse the encoded body as JSON.
        JsonObject login = JsonParser.parseString(AesCrypto.decode(postRaw("/QyService/10004.do",
                "{\"account\":\"" + phone + "\",\"pwd\":\"" + pwd + "\",\"deviceId\":\"d1\"}"), aesKey())).getAsJsonObject();
        assertEquals(0, login.get("retCode").getAsInt());
        userId = Integer.parseInt(login.get("userId").getAsString());
        token = login.get("token").getAsString();
        // The login is written to both UserPrefs and UserSession, so code reading either one sees
        // the logged-in user.
        UserPrefs.saveUserId(userId);
        UserPrefs.saveAccessToken(token);
        UserPrefs.saveFileServerApiAddr(login.get("fileServerApiAddr").getAsString());
        UserPrefs.saveFileServerDownloadAddr(login.get("fileServerDownloadAddr").getAsString());
        UserSession.getInstance().setAccessToken(token);
        UserSession.getInstance().setFileServiceApi(login.get("fileServerApiAddr").getAsString());
        UserSession.getInstance().setFileServerAddr(login.get("fileServerDownloadAddr").getAsString());
        return this;
    }

    /** Uploads a file as the logged-in user into the given private albums ("a;b;"), returns its encode name. */
    String upload(File file, String albums) throws Exception {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With albums null, the upload carries no album list.
        if (albums != null) {
            form.addFormDataPart("melveBexList", albums);
        }
        // The file's own modified time is sent, so tests that set it control how the picture is
        // dated.
        form.addFormDataPart("lastModified", String.valueOf(file.lastModified()));
        form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Adds the signed headers plus a userId header; the token comes from logIn.
        Request.Builder request = signed(new Request.Builder()).addHeader("userId", String.valueOf(userId))
                .url(server.url() + "/QyFileService/10200.do").post(form.build());
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The reply text is the failure message, so a failed assertion shows what the server
            // said.
            assertEquals(reply.toString(), 0, reply.get("retCode").getAsInt());
            return reply.get("encodeName").getAsString();
        }
    }

    /** A file-service request as the logged-in user; the reply's JSON. */
    JsonObject fileService(String code, String json) throws Exception {
        // Unlike post, this does not assert retCode, so callers receive failure replies as they
        // are.
        return JsonParser.parseString(postRaw("/QyFileService/" + code + ".do", json)).getAsJsonObject();
    }

    /**
     * Sends JSON to any path and fails the test unless retCode is 0.
     */
    JsonObject post(String path, String json) throws Exception {
        JsonObject reply = JsonParser.parseString(postRaw(path, json)).getAsJsonObject();
        assertEquals(reply.toString(), 0, reply.get("retCode").getAsInt());
        return reply;
    }

    void stop() {
        server.stop();
        System.clearProperty("brivotor.server");
    }

    /**
     * Posts UTF-8 JSON and asserts an HTTP 200 status. The sign header is the MD5 of the package
     * name, the package MD5 and the timestamp joined together, so pkgName, pkgMd5 and timeStamp
     * must match what was signed.
     */
    private String postRaw(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        CustomApp app = CustomApp.getInstance();
        String ts = String.valueOf(System.currentTimeMillis());
        c.setRequestProperty("pkgName", app.getPkgName());
        c.setRequestProperty("pkgMd5", app.getPkgMd5());
        c.setRequestProperty("timeStamp", ts);
        c.setRequestProperty("sign", Md5Utils.getMD5(app.getPkgName() + app.getPkgMd5() + ts));
        c.setRequestProperty("userAgent", "Android");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Builds the same signed header set as postRaw for OkHttp requests, with a fresh timestamp for
     * each call.
     */
    private Request.Builder signed(Request.Builder builder) {
        CustomApp app = CustomApp.getInstance();
        String ts = String.valueOf(System.currentTimeMillis());
        return builder.addHeader("pkgName", app.getPkgName()).addHeader("pkgMd5", app.getPkgMd5())
                .addHeader("timeStamp", ts).addHeader("sign", Md5Utils.getMD5(app.getPkgName() + app.getPkgMd5() + ts))
                .addHeader("userAgent", "Android").addHeader("token", token);
    }

    /**
     * Reads the server's outbox file, whose lines look like "phone code". The last matching line
     * wins, so the newest code is used, and the method returns null when the phone has no line.
     */
    private String smsCode(String phone) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(new File(data, "sms-outbox.txt").toPath(), StandardCharsets.UTF_8)) {
            // The trailing space keeps one number from matching a longer number that begins with
            // it.
            if (line.startsWith(phone + " ")) {
                code = line.split(" ")[1];
            }
        }
        return code;
    }

    private static String aesKey() {
        // The AES key is the 16-character MD5 of the app's package name.
        return Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName());
    }

    /** Runs the main looper, its clock too, until the condition holds (replies come back from OkHttp's threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds of wall time. Each pass sleeps 10 ms so OkHttp's threads can
        // deliver replies, then advances the main looper's clock by 10 ms so that posted and
        // delayed tasks run. The condition is checked before the looper runs, so a condition that
        // already holds returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
