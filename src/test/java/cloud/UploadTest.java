/*
 * Tests the upload screen and the upload history page against a local CloudServer. startUpload
 * puts the file paths and the Trips album name into the intent, builds FileUploadActivity and
 * advances the looper one second so the files get queued. Each test then polls with
 * CloudServer.await until the activity finishes or its list settles, and checks the Trips
 * totalCount from a 10210 reply. Failures come from an invalid token or a path with no file, and
 * the retry row is driven by hand through the adapter.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mx.brivotor.R;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
import com.mx.brivotor.module.upload.view.UploadHistoryActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import account.UserSession;

/** Uploading local pictures into private albums, and the upload history page. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer(folder.newFolder("server")).logIn("13800138001");
        cloud.fileService("10201", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Trips\"}");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void uploadsEachFileIntoTheChosenAlbumAndHandsBackTheirNames() throws Exception {
        FileUploadActivity activity = startUpload(picture("a.jpg"), picture("b.jpg"));

        // The activity finishes once every file is up; its result then lists what was uploaded.
        CloudServer.await(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // file_path_list names both the input extra of paths and the result extra of
        // UploadSucFileBean items.
        ArrayList<UploadSucFileBean> uploaded = shadow.getResultIntent().getParcelableArrayListExtra("file_path_list");
        assertEquals(2, uploaded.size());
        JsonObject list = cloud.fileService("10210", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Trips\"}");
        assertEquals(2, list.get("totalCount").getAsInt());
        // The encoded name of an uploaded file must appear in the server listing, which ties the
        // result to the stored picture.
        assertTrue(list.toString().contains(uploaded.get(0).getEncodeName()));
    }

    @Test
    public void aFailedUploadStaysListedAndItsRetryUploadsIt() throws Exception {
        // With an invalid token the upload fails, so the file stays in the waiting list.
        UserSession.getInstance().setAccessToken("expired");
        FileUploadActivity activity = startUpload(picture("c.jpg"));
        ListView waiting = activity.findViewById(R.id.lv_items);
        CloudServer.await(() -> waiting.getCount() == 1);
        // The uploading banner is hidden and the screen stays open with the failed file listed.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_uploading).getVisibility());
        assertTrue(!activity.isFinishing());

        // The valid token is restored before the retry so that the retry can succeed.
        UserSession.getInstance().setAccessToken(cloud.token);
        // The ListView gets a size so its adapter can build rows for it; getView with a null
        // convertView builds a fresh row.
        waiting.measure(0, 0);
        waiting.layout(0, 0, 1000, 1000);
        View row = waiting.getAdapter().getView(0, null, waiting);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_retry).getVisibility());
        row.findViewById(R.id.tv_retry).performClick();

        CloudServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one picture in Trips, because the failed attempt stored nothing.
        assertEquals(1, cloud.fileService("10210", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Trips\"}")
                .get("totalCount").getAsInt());
    }

    @Test
    public void aFileGoneBeforeItsTurnIsListedAsFailedAndTheNextStillUploads() throws Exception {
        // gone.jpg is never written, so its path points to no file.
        File gone = new File(folder.getRoot(), "gone.jpg");
        FileUploadActivity activity = startUpload(picture("d.jpg"), gone, picture("e.jpg"));
        ListView waiting = activity.findViewById(R.id.lv_items);
        CloudServer.await(() -> activity.findViewById(R.id.rl_uploading).getVisibility() == View.GONE);
        // Only the missing file stays listed, while d.jpg and e.jpg both reach Trips.
        assertEquals(1, waiting.getCount());
        assertEquals(2, cloud.fileService("10210", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Trips\"}")
                .get("totalCount").getAsInt());
    }

    @Test
    public void theUploadHistoryPageRefreshesAndCloses() {
        UploadHistoryActivity activity = Robolectric.buildActivity(UploadHistoryActivity.class).setup().get();
        RefreshLayout refresh = activity.refreshLayout;
        // A delay of 0 starts the refresh at once; it is showing after 500 ms of looper time and
        // has ended after two more seconds.
        refresh.autoRefresh(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!refresh.isRefreshing());
        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the upload screen for the given files with Trips as the target album.
     */
    private FileUploadActivity startUpload(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileUploadActivity.class)
                .putStringArrayListExtra("file_path_list", paths)
                .putStringArrayListExtra("melveBexNameList", new ArrayList<>(Arrays.asList("Trips")));
        FileUploadActivity activity = Robolectric.buildActivity(FileUploadActivity.class, intent).setup().get();
        // the screen queues its files a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private File picture(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with one opaque colour before encoding.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
