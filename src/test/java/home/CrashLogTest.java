/*
 * Checks that the crash handler singleton is already the default uncaught-exception handler once
 * the app has started. Through reflection it calls only the handler's logging step, with an
 * exception that has a cause. It then checks that exactly one timestamped log file exists, holding
 * both exception lines and a MODEL entry.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import crash.CrashHandler;

/** Job 5: the app installs its crash logger at start, and a crash leaves a log with the stack. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The same instance, not merely the same type, must be installed.
        assertSame(CrashHandler.getInstance(), handler);

        // uncaughtException would end the process after logging, so only its logging step runs.
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        // handleException is not public, so reflection needs access switched on.
        handle.setAccessible(true);
        // The cause is chained so the log must show both the outer exception and its cause.
        handle.invoke(handler, new IllegalStateException("album list broke", new ArithmeticException("/ by zero")));

        Application app = RuntimeEnvironment.getApplication();
        // Only one crash has been logged, so exactly one file is expected in the crash folder
        // under the app's external log directory.
        File[] logs = new File(app.getExternalFilesDir("log"), "crash").listFiles();
        assertEquals(1, logs.length);
        // The name holds the time of the crash as year-month-day-hour-minute-second, for example
        // crash-2024-01-31-09-05-07.log.
        assertTrue(logs[0].getName().matches("crash-\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.IllegalStateException: album list broke"));
        assertTrue(log.contains("java.lang.ArithmeticException: / by zero"));
        // Besides the stack, the log carries device fields such as MODEL.
        assertTrue(log.contains("MODEL="));
    }
}
