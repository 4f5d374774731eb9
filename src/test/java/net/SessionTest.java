/*
 * Checks the Application object and the saved login session, including across simulated process
 * restarts. restart() loads the app's own packages afresh from target/classes in a child-first
 * class loader and clears the shared-prefs cache. It then creates and starts a new CustomApp on
 * the test's base context. call() and invoke() reach these new classes by reflection, because
 * their types differ from the ones this test was compiled against. The header test uses the
 * in-process UserSession and UserPrefs directly.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.load.model.LazyHeaders;
import com.mx.brivotor.CustomApp;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import account.UserSession;
import app.prefs2.UserPrefs;

/** The Application and the login session it keeps in the encrypted prefs. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void theManifestsApplicationIsTheOneThatRuns() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, and
        // CustomApp.getInstance() must return that same object.
        assertTrue(app instanceof CustomApp);
        assertSame(app, CustomApp.getInstance());
    }

    @Test
    public void theSessionOutlivesARestartAndALogoutClearsIt() throws Exception {
        // Each restart gives a separate loader with its own statics, so state moves between runs
        // only through files on disk.
        ClassLoader run1 = restart();
        // what the login job stores
        call(run1, "app.prefs2.UserPrefs", "saveFileServerApiAddr", "http://127.0.0.1:1/QyFileService");
        call(run1, "app.prefs2.UserPrefs", "saveUserId", 42);
        call(run1, "app.prefs2.UserPrefs", "saveAccessToken", "tok-42");
        call(run1, "app.prefs2.UserPrefs", "saveMemberLevel", 2);

        // A second process reads the same prefs back from disk and sees the login.
        ClassLoader run2 = restart();
        Object session = call(run2, "account.UserSession", "getInstance");
        assertEquals(true, call(session, "isLoginedStatus"));
        assertEquals(42, call(session, "pickUserId"));
        assertEquals("tok-42", call(session, "pickAccessToken"));
        assertEquals("http://127.0.0.1:1/QyFileService", call(session, "getFileServiceApi"));
        assertEquals(2, call(run2, "app.prefs2.UserPrefs", "pickMemberLevel"));
        call(session, "saveLogoutStatus", false);

        ClassLoader run3 = restart();
        // After that call, a third process no longer sees a login.
        assertEquals(false, call(call(run3, "account.UserSession", "getInstance"), "isLoginedStatus"));
        // the next account starts with no membership of its own
        assertEquals(0, call(run3, "app.prefs2.UserPrefs", "pickMemberLevel"));
    }

    @Test
    public void imageRequestsCarryTheTokenOfTheCurrentLogin() {
        UserSession session = UserSession.getInstance();
        // Starts from the state the fixtures use, in which no token header is produced.
        session.saveLogoutStatus(true);
        LazyHeaders loggedOut = CustomApp.getInstance().getLazyHeaders();
        assertNull(loggedOut.getHeaders().get("token"));

        UserPrefs.saveUserId(5);
        UserPrefs.saveAccessToken("first");
        // Both the prefs and the in-memory session get the token; getLazyHeaders is called afresh
        // for each check, so it reflects the current state.
        session.setAccessToken("first");
        assertEquals("first", CustomApp.getInstance().getLazyHeaders().getHeaders().get("token"));
        assertEquals("5", CustomApp.getInstance().getLazyHeaders().getHeaders().get("userId"));

        // An account switch: the headers must follow the second login rather than keep the first.
        session.saveLogoutStatus(false);
        UserPrefs.saveUserId(6);
        UserPrefs.saveAccessToken("second");
        session.setAccessToken("second");
        assertEquals("second", CustomApp.getInstance().getLazyHeaders().getHeaders().get("token"));
        assertEquals("6", CustomApp.getInstance().getLazyHeaders().getHeaders().get("userId"));
        // Left in the starting state for the next test.
        session.saveLogoutStatus(true);
    }

    /**
     * Package prefixes loaded anew on each restart; all other classes, Android and the test's own
     * included, come from the parent loader and are shared.
     */
    private static final String[] OWN = {"account.", "api.", "app.", "crash.", "com.mx.brivotor.",
            "com.securepreferences.", "com.tozny."};

    /**
     * A new process of the app on this test's files: its own classes loaded afresh (new statics),
     * the preferences read again from disk, and a new CustomApp created and started.
     */
    private static ClassLoader restart() throws Exception {
        // If ContextImpl's cache were not cleared, the new app would get the SharedPreferences
        // objects already in memory instead of reading the files again.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        URL classes = new File("target/classes").toURI().toURL();
        ClassLoader loader = new URLClassLoader(new URL[] {classes}, SessionTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Locks per class name, as ClassLoader.loadClass does, so two threads cannot
                // define the same class twice.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    // A class this loader has already defined is reused; otherwise classes under
                    // the own prefixes are defined here from target/classes, child first.
                    for (int i = 0; c == null && i < OWN.length; i++) {
                        if (name.startsWith(OWN[i])) {
                            c = findClass(name);
                        }
                    }
                    // Names outside the own prefixes go through normal parent delegation.
                    return c != null ? c : super.loadClass(name, resolve);
                }
            }
        };
        // Loading through the new loader makes CustomApp, and everything it touches, the fresh
        // copies.
        Application app = (Application) loader.loadClass("com.mx.brivotor.CustomApp")
                .getDeclaredConstructor().newInstance();
        // attachBaseContext is protected, hence reflection; the base context is the Robolectric
        // app's, so the new app uses the same data directory and prefs files.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        // onCreate runs the new app's startup, as a process start would.
        app.onCreate();
        return loader;
    }

    private static Object call(ClassLoader loader, String className, String method, Object... args)
            throws Exception {
        // Static methods: the target is null.
        return invoke(loader.loadClass(className), null, method, args);
    }

    private static Object call(Object target, String method, Object... args) throws Exception {
        // Uses the object's runtime class, so methods of classes from another loader are found.
        return invoke(target.getClass(), target, method, args);
    }

    private static Object invoke(Class<?> cls, Object target, String name, Object... args) throws Exception {
        // The first public method with the given name and argument count wins; argument types are
        // not compared, and boxed numbers are unboxed on invoke.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
