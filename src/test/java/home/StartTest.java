/*
 * Drives the splash screen through three launches in one test: a refusal of the consent dialog,
 * then an acceptance that scans the device and opens the home screen, then a repeat launch with no
 * dialog. The first-launch flag read through CacheInfoTool carries over from launch to launch,
 * which is what each step checks. The scan reaches the home screen as a sticky EventBus event, so
 * the teardown clears sticky events. The pictures come from FakeMediaStore, with storage
 * permissions granted up front.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.module.main.view.MainActivity;
import com.mx.brivotor.module.splash.view.SplashActivity;
import com.mx.brivotor.module.webbrowser.WebActivity;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import local.FakeMediaStore;

/** Job 1: the start from the splash, with the privacy dialog on the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Sticky events stay in the default EventBus after the test ends, so without this the next
        // test's home screen would read this test's scan.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theFirstLaunchAsksForConsentThenScansAndOpensHomeAndTheNextSkipsTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any launch, so after consent the scan reads
        // the media library directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        // Two camera pictures an hour apart; the scan taken after consent must report exactly
        // these two.
        FakeMediaStore.addPicture(app, camera, "IMG_1.jpg", System.currentTimeMillis() - 3600_000L, null, null);
        FakeMediaStore.addPicture(app, camera, "IMG_2.jpg", System.currentTimeMillis(), null, null);

        // disagreeing leaves, and the next launch asks again
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        // A second of looper time lets any work posted by the exit click run before the finishing
        // state and the absence of a started screen are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        // Refusing leaves the first-launch flag set, which is why the next launch shows the dialog
        // again.
        assertTrue(CacheInfoTool.pickIsFirstLaunch());

        // Resetting drops the dialog recorded from the refused launch, so the latest dialog read
        // below belongs to this launch.
        ShadowDialog.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("V1.3.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // peek leaves the started-activity queue intact; nothing may be started while consent is
        // pending.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // its two links name the terms and open them
        TextView terms = consent.findViewById(R.id.tv_content);
        Spanned text = (Spanned) terms.getText();
        // The test takes the spans as index 0 for the service terms and index 1 for the privacy
        // policy, in the order they appear in the text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Calling the span's onClick needs no touch position. The get below consumes the started
        // web screen, so the later wait for the home screen cannot return this intent.
        links[1].onClick(terms);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("url").endsWith("/privacy_policy_android.html"));

        consent.findViewById(R.id.tv_agree).performClick();
        // The home screen starts only after the scan, which runs off the main thread, so it is
        // polled for.
        Intent home = waitForStart(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Agreeing clears the first-launch flag, which makes the third launch skip the dialog.
        assertFalse(CacheInfoTool.pickIsFirstLaunch());
        // The scan is read back from the sticky event after the splash has gone; its in-system
        // list must hold both camera pictures.
        FileScanCompletedEvent scan = EventBus.getDefault().getStickyEvent(FileScanCompletedEvent.class);
        assertEquals(2, scan.getInSystemAlbumPicVideoFileItemList().size());

        // the next launch goes straight on
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null here means no dialog was built on this launch, because the recorded dialogs were
        // reset just above.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
    }

    /** The scan runs on a loader thread and the splash waits up to half a second without one. */
    static Intent waitForStart(SplashActivity splash) throws InterruptedException {
        // Up to 100 rounds, each of 100 ms of looper time and 20 ms of real sleep, so at most 10 s
        // of looper time and about 2 s of real waiting. The real sleep gives the loader thread
        // time to deliver.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so a screen already started is
            // never returned twice.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // Reached only when no screen was started in any of the 100 rounds.
        throw new AssertionError("the splash opened nothing");
    }
}
