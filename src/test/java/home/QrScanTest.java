/*
 * Tests the scan path from the drawer entry, through the capture screen, to the text that comes
 * back to the home screen. A valid invite payload, built as code then expiry then album id, shows
 * the album's card, and confirming sends a join application. Any other text, or an invite-shaped
 * text whose album number overflows int, is shown as it is in a dialog. The last test checks that
 * finishing the home screen while the lookup is still out shows no new dialog.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.king.zxing.CameraScan;
import com.mx.brivotor.R;
import com.mx.brivotor.module.main.view.MainActivity;
import com.mx.brivotor.module.qrcode.view.QrCaptureActivity;
import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.norrano.api.InviteFriendQrApiImpl;
import shared.SharedAlbumTestBase;

/**
 * Job 4: the drawer's scan opens the camera screen; the text a code holds comes back to the home
 * screen, where an invite joins a shared album and anything else is shown as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest extends SharedAlbumTestBase {

    @After
    public void tearDown() {
        // Each test posts a sticky scan, so the bus is cleared after each.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void anInviteCodeAppliesToTheAlbumAndOtherTextIsShown() throws Exception {
        twoUsers();
        int albumId = createAlbum("同学会");
        // The owner generates the invite through the API, and await blocks until the listener
        // method named in the call runs, returning its result.
        new InviteFriendQrApiImpl(listener(InviteFriendQrApiImpl.InviteFriendQrListener.class)).generateInviteFriendQrInfo(albumId);
        GenerateInviteFriendQrInfoResp invite = await("onGenerateInviteFriendQrInfoSuc");
        // From here the second account is logged in, so it is the one that scans and applies.
        logIn("13600000002", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().postSticky(Screens.emptyScan());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears what setup started, so the next intent read comes from the scan.
        shadowOf(main).clearNextStartedActivities();

        // without the camera the scan asks for it; granted, the scan screen opens
        ListView menu = main.findViewById(R.id.lv_sliding_menu);
        // Position 2 is the scan entry; without the camera permission the first click only
        // requests it.
        menu.performItemClick(null, 2, 2);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The same click, with the permission now granted, starts the capture screen for a result.
        menu.performItemClick(null, 2, 2);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(QrCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the scan screen itself: it looks for a code until its back button closes it
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        QrCaptureActivity capture = Robolectric.buildActivity(QrCaptureActivity.class, scan).setup().get();
        assertTrue(capture.getCameraScan() != null);
        capture.findViewById(R.id.ib_back).performClick();
        assertTrue(capture.isFinishing());

        // the code of the invite: the album's card, then the application
        String payload = invite.getCode() + invite.getExpiryTime() + albumId;
        // The text is handed to the home screen as the capture screen's result, under the scan
        // library's result key.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, payload));
        // The card appears only once the album has been looked up, so the test polls for a dialog
        // that holds the album name.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_name) != null);
        Dialog join = ShadowDialog.getLatestDialog();
        assertEquals("同学会", ((TextView) join.findViewById(R.id.tv_album_name)).getText().toString());
        join.findViewById(R.id.tv_positive).performClick();
        // The toast follows the server's answer to the application, so it is polled for.
        Screens.waitFor(() -> "已发送加入申请".equals(Screens.lastToast()));

        // any other text is shown as it is
        ShadowDialog.reset();
        // A text that is not an invite is shown at once, so no polling is needed.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, "https://example.org/menu"));
        Dialog text = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(text.getWindow().getDecorView()).contains("https://example.org/menu"));
    }

    @Test
    public void anInviteShapedCodeWithAnAlbumNumberTooLongIsShownAsItIs() throws Exception {
        registerAndLogIn("13600000002", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        EventBus.getDefault().postSticky(Screens.emptyScan());
        // The controller is kept so the finally block can end the activity's lifecycle even when
        // an assertion fails.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        try {
            shadowOf(main).clearNextStartedActivities();
            ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 2, 2);
            Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(QrCaptureActivity.class.getName(), scan.getComponent().getClassName());

            // code, expiry, then an album number no int holds
            String payload = "12345678" + "20991231235959" + "12345678901";
            ShadowDialog.reset();
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, payload));
            Dialog text = ShadowDialog.getLatestDialog();
            assertTrue(Screens.texts(text.getWindow().getDecorView()).contains(payload));
        } finally {
            // The activity is paused, stopped and destroyed so it does not outlive the test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void leavingTheHomeScreenBeforeTheInviteIsLookedUpOpensNoDialogOnIt() throws Exception {
        twoUsers();
        int albumId = createAlbum("同学会");
        new InviteFriendQrApiImpl(listener(InviteFriendQrApiImpl.InviteFriendQrListener.class)).generateInviteFriendQrInfo(albumId);
        GenerateInviteFriendQrInfoResp invite = await("onGenerateInviteFriendQrInfoSuc");
        logIn("13600000002", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        EventBus.getDefault().postSticky(Screens.emptyScan());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        try {
            shadowOf(main).clearNextStartedActivities();
            ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 2, 2);
            Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
            String payload = invite.getCode() + invite.getExpiryTime() + albumId;
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, payload));
            // Whatever dialog is latest before the home screen is left; the test only needs it to
            // stay the latest.
            Dialog shown = ShadowDialog.getLatestDialog();
            // the home screen is left while the lookup is still out
            main.finish();
            // About two seconds of real time, idling the main looper after each 10 ms, gives the
            // lookup's answer time to arrive and be handled.
            for (int i = 0; i < 200; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // No new dialog has replaced the one recorded before finishing, so the late answer
            // opened nothing on the finished screen.
            assertEquals(shown, ShadowDialog.getLatestDialog());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
