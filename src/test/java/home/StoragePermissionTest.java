/*
 * Opens the home screen with no storage permission and an empty scan already posted. It then walks
 * the explanation dialog, the system request with its notice popup, and the grant. Granting must
 * replace the sticky empty scan with a new one that finds the single camera picture, both on the
 * bus and in the activity.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.PopupWindow;

import com.mx.brivotor.R;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.module.main.view.MainActivity;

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

/**
 * Jobs 1 and 2 without storage permission: the home screen explains why it needs it, shows the
 * notice while the system asks, and reads the pictures once it is allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest {

    @After
    public void tearDown() {
        // Removes the rescan this test leaves sticky, so later tests start with no scan.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theHomeScreenExplainsAsksAndReadsThePicturesOnceAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        FakeMediaStore.addPicture(app, FakeMediaStore.dir("DCIM/Camera"), "IMG_1.jpg", System.currentTimeMillis(), null, null);
        // The empty scan the splash posts without permission, kept in a local so the rescan can
        // later be told apart from it by identity.
        FileScanCompletedEvent none = Screens.emptyScan();
        EventBus.getDefault().postSticky(none);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second of looper time lets the explanation dialog come up before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(why.getWindow().getDecorView()).contains("存储权限说明"));

        why.findViewById(R.id.tv_certain).performClick();
        PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        // The activity's own request is read back, so the grant below covers exactly the
        // permissions it asked for.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric records the request but delivers no answer, so the callback is called by
        // hand with the recorded request code and every permission granted.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, granted);
        assertFalse(notice.isShowing());
        // Compares identities: the wait ends once any other sticky scan object has replaced the
        // empty one.
        Screens.waitFor(() -> EventBus.getDefault().getStickyEvent(FileScanCompletedEvent.class) != none);
        FileScanCompletedEvent read = EventBus.getDefault().getStickyEvent(FileScanCompletedEvent.class);
        assertNotSame(none, read);
        assertEquals(1, read.getInSystemAlbumPicVideoFileItemList().size());
        // The activity must hold the new list itself, not only the bus.
        assertEquals(1, main.getInSystemAlbumPicVideoFileItemList().size());
    }
}
