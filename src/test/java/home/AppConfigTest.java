/*
 * Writes a maintenance tip into the test server's folder and marks the app as launched before. It
 * then builds the splash and waits for it to start the home screen. Finally it polls until the
 * application reports file-service maintenance, and checks that the tip text is the one written.
 */
package home;

import static org.junit.Assert.assertEquals;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.module.main.view.MainActivity;
import com.mx.brivotor.module.splash.view.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerTestBase;

/** Job 5: on the way to the home screen the splash asks for the app configuration (10032). */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest extends ServerTestBase {

    @After
    public void tearDown() {
        // Sticky events stay on the default EventBus from one test to the next, so they are
        // removed after each test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theConfigurationTellsTheAppThatTheFileServiceIsInMaintenance() throws Exception {
        Files.write(new File(folder.getRoot(), "server/maintenance.txt").toPath(),
                "文件服务升级中，约一小时后恢复".getBytes(StandardCharsets.UTF_8));
        CacheInfoTool.saveIsFirstLaunch(false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), StartTest.waitForStart(splash).getComponent().getClassName());
        // The configuration arrives asynchronously, so the flag is polled rather than read once.
        Screens.waitFor(() -> CustomApp.getInstance().isFileSeviceMaintenance());
        assertEquals("文件服务升级中，约一小时后恢复", CustomApp.getInstance().getMaintenanceTip());
    }
}
