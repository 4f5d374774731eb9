/*
 * Calls UploadQuotaChecker, FileUploadChecker and MembershipDialog directly, with no server. Each
 * test writes membership state into UserPrefs and CustomApp, asks the checker and compares the
 * status or message it returns. Files of exact sizes are made in a temporary folder, so the quota
 * arithmetic is exact. The @After step resets the prefs the whole run shares.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.FileUploadChecker;
import account.UploadQuotaChecker;
import account.UploadQuotaChecker.UploadStatus;
import app.dialog.MembershipDialog;
import app.prefs2.UserPrefs;

/**
 * The membership limits the upload screens ask before an upload (levels and capacity as 10020 stores
 * them), and the dialog that lists what a level brings.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipLimitsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void resetMembership() {
        MemberFixture.resetMembership();
    }

    /**
     * setLength gives a file of exactly that many bytes without writing content; only the path is
     * returned, since the checkers take paths.
     */
    private String file(String name, int bytes) throws Exception {
        File f = folder.newFile(name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(bytes);
        }
        return f.getPath();
    }

    /**
     * limitMb is a capacity in megabytes and usedBytes the cloud usage in bytes, as the capacity
     * cases below bear out.
     */
    private static void member(int level, int isInActiveTime, int limitMb, long usedBytes) {
        UserPrefs.saveMemberLevel(level);
        UserPrefs.saveIsInActiveTime(isInActiveTime);
        UserPrefs.saveLimitCapacity(limitMb);
        CustomApp.getInstance().setCloudPicFilesLen(usedBytes);
    }

    @Test
    public void gifAndVideoUploadsAreForMembersOnly() throws Exception {
        UploadQuotaChecker checker = UploadQuotaChecker.getInstance();
        String photo = file("a.jpg", 1000);
        String gif = file("b.gif", 1000);
        String video = file("c.mp4", 1000);
        // Level 0 with a 1024 MB limit: a plain photo passes, but a single GIF in the list, or a
        // video alone, is refused by type.
        member(0, 0, 1024, 0);
        assertEquals(UploadStatus.OK, checker.checkFiles(Collections.singletonList(photo)));
        assertEquals(UploadStatus.UNSUPPORTED_TYPE, checker.checkFiles(Arrays.asList(photo, gif)));
        assertEquals(UploadStatus.UNSUPPORTED_TYPE, checker.checkFiles(Collections.singletonList(video)));

        // An active level 1 member with 30 x 1024 MB = 30 GB is allowed all three types.
        member(1, 1, 30 * 1024, 0);
        assertEquals(UploadStatus.OK, checker.checkFiles(Arrays.asList(photo, gif, video)));
    }

    @Test
    public void anExpiredMembershipOrAFullCloudRefuses() throws Exception {
        UploadQuotaChecker checker = UploadQuotaChecker.getInstance();
        String photo = file("a.jpg", 600 * 1024);
        // Level 2 with isInActiveTime 0 is refused as inactive, even with nothing used and 120 GB
        // of room.
        member(2, 0, 120 * 1024, 0);
        assertEquals(UploadStatus.INACTIVE, checker.checkFiles(Collections.singletonList(photo)));

        member(1, 1, 1, 1024 * 1024);// 1 MB used of 1 MB
        assertEquals(UploadStatus.OVER_LIMIT, checker.checkFiles(Collections.singletonList(photo)));
        member(1, 1, 1, 500 * 1024);// room for 524 KB, the photo has 600 KB
        assertEquals(UploadStatus.OVER_LIMIT, checker.checkFiles(Collections.singletonList(photo)));
        member(1, 1, 2, 500 * 1024);
        // A 2 MB limit is 2,097,152 bytes, which holds 512,000 used plus the 614,400-byte photo
        // (1,126,400), so the same photo passes.
        assertEquals(UploadStatus.OK, checker.checkFiles(Collections.singletonList(photo)));

        member(0, 0, 0, 0);// no capacity known yet
        // With that zero limit, both the photo and an empty list get ERROR.
        assertEquals(UploadStatus.ERROR, checker.checkFiles(Collections.singletonList(photo)));
        assertEquals(UploadStatus.ERROR, checker.checkFiles(Collections.emptyList()));
    }

    @Test
    public void uploadsWaitWhileTheFileServiceIsDownOrTheAccountIsBlocked() {
        Context ctx = RuntimeEnvironment.getApplication();
        CustomApp app = CustomApp.getInstance();
        // No maintenance flag and a normal account give null, which lets the upload go ahead.
        assertNull(FileUploadChecker.checkFileUploadEnableInfo(ctx));

        app.setFileSeviceMaintenance(true);
        // An empty maintenance tip gives the default maintenance message; a non-empty tip is
        // returned as it stands.
        app.setMaintenanceTip("");
        assertEquals("文件服务器正在维护中，请稍后再试", FileUploadChecker.checkFileUploadEnableInfo(ctx));
        app.setMaintenanceTip("今晚十点维护");
        assertEquals("今晚十点维护", FileUploadChecker.checkFileUploadEnableInfo(ctx));
        // Maintenance is switched off again, so the account-status checks below are reached.
        app.setFileSeviceMaintenance(false);

        // Statuses 1, 2 and 3 each map to their own string resource; the test compares against the
        // resources rather than literal text.
        UserPrefs.saveAccountStatus(1);
        assertEquals(ctx.getString(R.string.account_status_banned_to_post), FileUploadChecker.checkFileUploadEnableInfo(ctx));
        UserPrefs.saveAccountStatus(2);
        assertEquals(ctx.getString(R.string.account_status_freeze), FileUploadChecker.checkFileUploadEnableInfo(ctx));
        UserPrefs.saveAccountStatus(3);
        assertEquals(ctx.getString(R.string.account_status_closed), FileUploadChecker.checkFileUploadEnableInfo(ctx));
    }

    @Test
    public void theRightsDialogShowsWhatTheLevelBringsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Level 2 is passed in, and the two content lines name that level's capacity and album
        // counts.
        MembershipDialog dialog = new MembershipDialog(activity, 2);
        dialog.show();
        assertEquals("• 容量升级至120GB，您可以存储更多珍贵回忆",
                ((TextView) dialog.findViewById(R.id.tv_first_content)).getText().toString());
        assertEquals("• 可创建80个私人相册，40个共享相册",
                ((TextView) dialog.findViewById(R.id.tv_second_content)).getText().toString());
        // The OK button dismisses the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
