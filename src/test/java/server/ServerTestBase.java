package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.LoginResp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import account.LoginRequester;
import account.RegisterRequester;
import account.RegisterVerCodeApi;
import account.UserSession;
import app.util.Md5Utils;

/**
 * Starts the replacement server on a free port for each test and points the app at it; the app's own
 * API classes then talk to it, and their listeners' calls are collected for the test to await.
 */
public abstract class ServerTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected AlbumServer server;
    private File data;
    private final Deque<Object[]> calls = new ArrayDeque<>();

    @Before
    public void startServer() throws IOException {
        data = folder.newFolder("server");
        server = AlbumServer.start(0, data);
        System.setProperty("brivotor.server", server.url());
        UserSession.getInstance().saveLogoutStatus(true);
    }

    @After
    public void stopServer() {
        UserSession.getInstance().saveLogoutStatus(true);
        System.clearProperty("brivotor.server");
        server.stop();
    }

    /** A listener of the given type that records each call: {method name, arguments...}. */
    protected <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            return null;
        }));
    }

    /** Runs the main looper until a listener is called, checks which one, and gives its first argument. */
    @SuppressWarnings("unchecked")
    protected <T> T await(String callback) throws InterruptedException {
        for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object[] call = calls.poll();
        if (call == null) {
            fail("no reply for " + callback);
        }
        assertEquals(Arrays.toString(call), callback, call[0]);
        return call.length > 1 ? (T) call[1] : null;
    }

    protected static int retCode(BaseRespon resp) {
        return resp.getRetCode();
    }

    /** The last code the SMS stand-in sent to the phone. */
    protected String smsCode(String phone) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(new File(data, "sms-outbox.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) {
                code = line.split(" ")[1];
            }
        }
        assertNotNull("no code sent to " + phone, code);
        return code;
    }

    /** Registers the phone (code, then password) and logs in by password, all through the app's classes. */
    protected void registerAndLogIn(String phone, String pwd) throws Exception {
        RegisterVerCodeApi codes = new RegisterVerCodeApi(listener(RegisterVerCodeApi.RegisterVerCodeListener.class));
        codes.sendVerificationCode(phone);
        assertEquals(0, retCode(await("onGetRegVerCodeSuc")));
        String code = smsCode(phone);
        codes.checkVerCode(phone, code);
        assertEquals(0, retCode(await("onCheckRegVerCodeSuc")));
        new RegisterRequester(listener(RegisterRequester.RegisterListener.class))
                .saveRegLoginPwd(phone, code, Md5Utils.getMD5(pwd), null);
        assertEquals(0, retCode(await("onSaveLoginPwdSuc")));
        logIn(phone, pwd);
    }

    protected LoginResp logIn(String phone, String pwd) throws InterruptedException {
        UserSession.getInstance().saveLogoutStatus(true);
        new LoginRequester(listener(LoginRequester.LoginListener.class)).loginByPwd(phone, pwd);
        LoginResp resp = await("onPwdLoginSuc");
        assertEquals(resp.getRetMsg(), 0, retCode(resp));
        return resp;
    }
}
