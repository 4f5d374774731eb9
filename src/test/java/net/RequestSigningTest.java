/*
 * Starts a JDK HttpServer on a free local port that records the last request's headers and path.
 * It answers 200 with {"retCode":0}, or 503 for paths ending in /10014.do. The brivotor.server
 * property points the app's URLs at it. The tests check the signing headers, the token header and
 * the failure path, pumping the main looper until HttpClient's callback runs. They also check the
 * package-name AES key against an independent MD5 and a ciphertext made outside the app.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mx.brivotor.CustomApp;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.UserSession;
import api.ApiUrls;
import app.crypto.AesCrypto;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.prefs2.UserPrefs;
import app.util.Md5Utils;

/** The signed JSON posts every server job goes through, and the cipher of the encrypted replies. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    private HttpServer server;
    /**
     * Set on the server's thread and read on the test thread, hence AtomicReference.
     */
    private final AtomicReference<Headers> lastHeaders = new AtomicReference<>();
    private final AtomicReference<String> lastPath = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastHeaders.set(exchange.getRequestHeaders());
            lastPath.set(exchange.getRequestURI().getPath());
            // The request body is read to the end before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            // Only the 10014 job fails, with 503 and a body the client must not pass on.
            boolean broken = exchange.getRequestURI().getPath().endsWith("/10014.do");
            byte[] body = (broken ? "{\"retMsg\":\"down\"}" : "{\"retCode\":0}").getBytes(StandardCharsets.UTF_8);
            // A positive length makes the JDK server send a fixed-length reply of exactly the
            // body's bytes.
            exchange.sendResponseHeaders(broken ? 503 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Port 0 picked a free port; the property makes the app build its URLs against this
        // server.
        System.setProperty("brivotor.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Each test starts logged out, which the missing-token assertion relies on.
        UserSession.getInstance().saveLogoutStatus(true);
    }

    @After
    public void stopServer() {
        // Clearing the property keeps later tests from posting to a stopped server.
        System.clearProperty("brivotor.server");
        server.stop(0);
    }

    @Test
    public void postsAreSignedAndCarryTheTokenOnlyWhenLoggedIn() throws Exception {
        String[] reply = post(ApiUrls.queryUserInfo());
        assertEquals("{\"retCode\":0}", reply[0]);
        assertEquals("/QyService/10020.do", lastPath.get());
        Headers h = lastHeaders.get();
        String pkgName = h.getFirst("pkgName");
        String pkgMd5 = h.getFirst("pkgMd5");
        String timeStamp = h.getFirst("timeStamp");
        assertEquals(CustomApp.getInstance().getPackageName(), pkgName);
        // no signing certificate under Robolectric: the package name's digest stands for it
        assertEquals(md5Hex(pkgName), pkgMd5);
        // The timestamp is milliseconds since the epoch and must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(timeStamp)) < 60_000);
        // sign is the MD5 hex of pkgName, pkgMd5 and timeStamp joined in that order.
        assertEquals(md5Hex(pkgName + pkgMd5 + timeStamp), h.getFirst("sign"));
        assertEquals("Android", h.getFirst("userAgent"));
        assertNull(h.getFirst("token"));

        // logged in as the login job leaves it: a user id and a token in the prefs
        UserPrefs.saveUserId(7);
        UserPrefs.saveAccessToken("tok-7");
        post(ApiUrls.queryUserInfo());
        // With a user id and a token in the prefs, the next post carries the token header.
        assertEquals("tok-7", lastHeaders.get().getFirst("token"));
    }

    @Test
    public void aReplyOtherThan200IsAFailureWithoutItsBody() throws Exception {
        // feedback() must resolve to the 10014 path, which answers 503.
        String[] reply = post(ApiUrls.feedback());
        assertNull(reply[0]);
        // The failure callback gets a non-empty message of the client's own, not the server's
        // body.
        assertNotEquals("{\"retMsg\":\"down\"}", reply[1]);
        assertTrue(reply[1].length() > 0);
    }

    @Test
    public void encryptedRepliesDecodeWithThePackageKey() {
        String key = Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName());
        // The key is characters 8 to 23 of the 32-digit MD5 hex of the package name: 16
        // characters, enough for AES-128.
        assertEquals(md5Hex("com.mx.brivotor").substring(8, 24), key);
        // made apart from the app: openssl enc -aes-128-ecb with that key, then base64
        String fromServer = "4Pk72kJweK/UBKuQ8iqp1M3fY/05wzf7Mh2VZcJ8SYNuWBeyzlxpNJXHR9xmTagN";
        assertEquals("{\"retCode\":0,\"token\":\"t-1\",\"userId\":\"7\"}", AesCrypto.decode(fromServer, key));

        String plain = "{\"nickName\":\"相册\",\"memberLevel\":2}";
        // The round trip shows that encode and decode agree, non-ASCII text included.
        String cipherText = AesCrypto.encode(plain, key);
        assertNotEquals(plain, cipherText);
        assertEquals(plain, AesCrypto.decode(cipherText, key));
    }

    /** Posts through HttpClient and runs the main looper until a callback came: {success, failure}. */
    private String[] post(String url) throws InterruptedException {
        String[] result = new String[2];
        // One-element arrays let the anonymous callback set values that the method reads
        // afterwards.
        boolean[] done = {false};
        new HttpClient().post(url, "{\"userId\":7}", new HttpResponseCallback() {
            @Override
            public void onSuccess(String data) {
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailure(String data) {
                result[1] = data;
                done[0] = true;
            }
        });
        // At most 500 rounds of a 10 ms sleep and a looper idle, about 5 seconds; the reply
        // arrives from another thread and its callback runs on the main looper.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply", done[0]);
        return result;
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x keeps leading zeros: a digest
            // starting with byte 0x0a gives "0a…", not "a…".
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
