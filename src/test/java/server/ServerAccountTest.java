package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Register, log in and read the user info back, speaking to the replacement server as the app does:
 * signed JSON posts, the login and user-info replies AES-encrypted with the key from the package name.
 * (The app's own account classes are not in the build yet, so this talks plain HTTP.)
 */
public class ServerAccountTest {

    private static final String PKG = "com.mx.brivotor";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AlbumServer server;
    private File data;

    @Before
    public void startServer() throws IOException {
        data = folder.newFolder("server");
        server = AlbumServer.start(0, data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registerLogInAndReadTheUserInfo() throws Exception {
        String phone = "13800138000";
        String pwd = md5("secret1");
        assertEquals(0, post("/QyService/10001.do", "{\"phoneNum\":\"" + phone + "\"}", null).get("retCode").getAsInt());
        String code = smsCode(phone);
        assertEquals(0, post("/QyService/10003.do", "{\"phoneNum\":\"" + phone + "\",\"verCode\":\"" + code
                + "\",\"pwd\":\"" + pwd + "\"}", null).get("retCode").getAsInt());
        // the code was used up by the registration
        assertFalse(post("/QyService/10003.do", "{\"phoneNum\":\"" + phone + "\",\"verCode\":\"" + code
                + "\",\"pwd\":\"" + pwd + "\"}", null).get("retCode").getAsInt() == 0);

        JsonObject wrong = decrypt(postRaw("/QyService/10004.do", "{\"account\":\"" + phone + "\",\"pwd\":\""
                + md5("other") + "\"}", null, true));
        assertFalse(wrong.get("retCode").getAsInt() == 0);
        JsonObject unknown = decrypt(postRaw("/QyService/10004.do", "{\"account\":\"13900000000\",\"pwd\":\""
                + pwd + "\"}", null, true));
        assertEquals(101, unknown.get("retCode").getAsInt());

        JsonObject login = decrypt(postRaw("/QyService/10004.do", "{\"account\":\"" + phone + "\",\"pwd\":\""
                + pwd + "\",\"deviceId\":\"d1\"}", null, true));
        assertEquals(0, login.get("retCode").getAsInt());
        String token = login.get("token").getAsString();
        String userId = login.get("userId").getAsString();
        assertEquals(server.url() + "/QyFileService", login.get("fileServerApiAddr").getAsString());

        JsonObject info = decrypt(postRaw("/QyService/10020.do", "{\"userId\":" + userId + "}", token, true));
        assertEquals(0, info.get("retCode").getAsInt());
        assertEquals(phone, info.get("phoneNum").getAsString());
        assertEquals(Integer.parseInt(userId), info.get("userId").getAsInt());
        assertEquals(0, info.get("memberLevel").getAsInt());

        // without the token, or with a bad signature, the server refuses
        assertFalse(decrypt(postRaw("/QyService/10020.do", "{\"userId\":" + userId + "}", null, true))
                .get("retCode").getAsInt() == 0);
        assertFalse(decrypt(postRaw("/QyService/10020.do", "{\"userId\":" + userId + "}", token, false))
                .get("retCode").getAsInt() == 0);
    }

    private String smsCode(String phone) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(new File(data, "sms-outbox.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) {
                code = line.split(" ")[1];
            }
        }
        assertNotNull(code);
        return code;
    }

    private JsonObject post(String path, String json, String token) throws Exception {
        return JsonParser.parseString(postRaw(path, json, token, true)).getAsJsonObject();
    }

    private String postRaw(String path, String json, String token, boolean signed) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        String pkgMd5 = md5(PKG);
        String ts = String.valueOf(System.currentTimeMillis());
        c.setRequestProperty("pkgName", PKG);
        c.setRequestProperty("pkgMd5", pkgMd5);
        c.setRequestProperty("timeStamp", ts);
        c.setRequestProperty("sign", signed ? md5(PKG + pkgMd5 + ts) : md5(PKG + ts));
        c.setRequestProperty("userAgent", "Android");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject decrypt(String body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(PKG).substring(8, 24).getBytes(StandardCharsets.UTF_8), "AES"));
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
        return JsonParser.parseString(plain).getAsJsonObject();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
