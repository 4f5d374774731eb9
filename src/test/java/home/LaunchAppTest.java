/*
 * Starts the replacement server, puts three camera pictures into the fake store, and resolves the
 * manifest's launcher entry. It then builds that activity, agrees to the consent dialog and builds
 * whichever screen the splash starts. The home screen's texts and a drawing of it are written to
 * files before it is checked for its class, its tabs and the picture count.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mx.brivotor.R;
import com.mx.brivotor.module.splash.view.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import local.FakeMediaStore;
import server.AlbumServer;

/**
 * Job 6, the README's start command: the replacement server starts, and the app opens from the
 * manifest's launcher entry as a person opens it (consent given, storage allowed), through the
 * splash to the home screen. What the home screen shows is left under target/launch/: its texts in
 * home.txt and a picture of it in home.png (drawn only with -Drobolectric.graphicsMode=NATIVE; the
 * default graphics leave it blank).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LaunchAppTest {

    /**
     * Kept in a field so tearDown can stop it even when the test fails.
     */
    private AlbumServer server;

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        // The property is cleared so later tests do not talk to this test's server.
        System.clearProperty("brivotor.server");
        // Null when start threw before the field was set.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theAppOpensFromTheLauncherThroughTheSplashToTheHomeScreen() throws Exception {
        // The path is relative to the working directory of the test run.
        File out = new File("target/launch");
        out.mkdirs();
        server = AlbumServer.start(0, new File(out, "server-data"));
        // The app learns where the server is only through this system property, so it is set
        // before any activity is built.
        System.setProperty("brivotor.server", server.url());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        long now = System.currentTimeMillis();
        // Three pictures, taken 26 hours ago, 2 hours ago and now, which the home screen has to
        // count as 3张图片.
        FakeMediaStore.addPicture(app, camera, "IMG_0001.jpg", now - 26 * 3600_000L, null, null);
        FakeMediaStore.addPicture(app, camera, "IMG_0002.jpg", now - 2 * 3600_000L, null, null);
        FakeMediaStore.addPicture(app, camera, "IMG_0003.jpg", now, null, null);

        // the launcher's entry, as the home screen of the phone finds it
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity must match, and it must be the splash.
        assertEquals(1, entries.size());
        String first = entries.get(0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), first);
        // Naming the class makes the intent explicit, the way the phone's launcher starts it.
        launcher.setClassName(app, first);
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(activityClass(first), launcher).setup().get();

        // The consent dialog appears on first start, and agreeing lets the splash carry on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Intent next = StartTest.waitForStart(splash);
        // The screen built is the one the splash's intent names, not a fixed class, so the class
        // check at the end tests the splash's choice.
        Activity home = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = home.getWindow().getDecorView();
        List<String> texts = Screens.textsOnScreen(screen);
        Files.write(new File(out, "home.txt").toPath(), texts, StandardCharsets.UTF_8);
        // The bitmap matches the decor view's laid-out size, so the drawing covers the whole
        // screen.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(out, "home.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        assertEquals("com.mx.brivotor.module.main.view.MainActivity", home.getClass().getName());
        // The texts serve as the failure message, so a failing run shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("照片", "相册", "秋云", "3张图片")));
        // A blank drawing still compresses to a non-empty PNG, so this only checks that the file
        // was written.
        assertTrue(new File(out, "home.png").length() > 0);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(String name) throws ClassNotFoundException {
        // The cast is unchecked; a class name that is not an Activity would only fail once
        // Robolectric tries to build it.
        return (Class<Activity>) Class.forName(name);
    }
}
