/*
 * Tests the About screen's version check against a server that ServerSession starts with no user
 * logged in. One test puts a release package and its notes into the server's release folder and
 * checks that the update dialog shows them. It then runs VersionUpdateService with the intent that
 * the dialog started and checks the installer intent and the downloaded bytes. The other test
 * leaves the folder empty and expects the up-to-date toast and no dialog on screen.
 */
package settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.settings.view.AboutActivity;
import com.mx.brivotor.service.VersionUpdateService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import home.Screens;

/** Job 5: the version check, and the download of a newer version from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.anonymous(folder.newFolder("server"));
        ServerSession.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theCheckOffersTheNewerVersionWhichTheServiceDownloadsAndHandsToTheInstaller() throws Exception {
        // The server reads releases from this folder under its data dir. The name 19_1.4.0 gives
        // the version name 1.4.0 that the dialog shows, and the .txt file with the same name
        // supplies the notes.
        File release = new File(session.dataDir, "release");
        release.mkdirs();
        byte[] apk = "a newer package".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(release, "19_1.4.0.apk").toPath(), apk);
        Files.write(new File(release, "19_1.4.0.txt").toPath(), "更快的相册".getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before OK is pressed, since the download is written
        // to external files storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        clickVersion(about);
        // The check goes over the network, so the test waits for the dialog instead of expecting
        // it at once.
        ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本：1.4.0", ((TextView) dialog.findViewById(R.id.tv_new_version_name)).getText().toString());
        assertEquals("更快的相册", ((TextView) dialog.findViewById(R.id.tv_update_cont)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();

        // Pressing OK starts the update service instead of downloading in the activity. Its "url"
        // extra is the server URL plus the release file path.
        Intent start = shadowOf(about).getNextStartedService();
        assertEquals(session.server.url() + "/release/19_1.4.0.apk", start.getStringExtra("url"));
        // The service is created and started by hand with that intent, because Robolectric does
        // not run started services by itself.
        Robolectric.buildService(VersionUpdateService.class, start).create().startCommand(0, 1);
        // The installer is launched only after the download completes, so waiting for the started
        // activity also waits for the file.
        ServerSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's FileProvider authority,
        // while the file itself sits in qy/download under the app's external files dir.
        assertEquals("com.mx.brivotor.fileProvider", install.getData().getAuthority());
        assertEquals("tmp_1072.apk", install.getData().getLastPathSegment());
        File downloaded = new File(app.getExternalFilesDir("file"), "qy/download/tmp_1072.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void withoutANewerVersionTheAppIsUpToDate() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        clickVersion(about);
        ServerSession.waitFor(() -> "已是最新版本".equals(Screens.lastToast()));
        // Either no dialog was ever made or the one made is not showing; both count as no update
        // offered.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void clickVersion(AboutActivity about) {
        // The version row is the first item in the list, and clicking child 0 triggers the check;
        // setup() has already laid the list out.
        ListView rows = about.findViewById(R.id.lv_items);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
    }
}
