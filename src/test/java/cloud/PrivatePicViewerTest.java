/*
 * Drives the private picture viewer end to end against a local CloudServer. setUp logs in, sends a
 * 10201 request naming the Trips album and uploads two generated JPEGs tagged with Trips. The test
 * then opens the album list screen, taps the first picture and works the viewer that the list
 * starts. Each step clicks a view, then polls with CloudServer.await until the main thread shows
 * the server's answer, and checks the server side through 10210 replies. tearDown stops the server
 * after every test, and the TemporaryFolder rule gives each test its own server directory and
 * picture files.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mx.brivotor.R;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.module.cloud.view.activity.CloudPrivatePicDetailActivity;
import com.mx.brivotor.module.cloud.view.activity.MelveBexPicListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.dialog.CheckDialog;
import app.util.PermissionUtils;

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

/** The private picture viewer opened from an album: paging, note, information, removal. */
@RunWith(RobolectricTestRunner.class)
public class PrivatePicViewerTest {

    /**
     * Holds the server directory and the generated pictures; JUnit deletes it after each test, so
     * runs share no files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Logged-in server built in setUp; its userId goes into every fileService request body.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer(folder.newFolder("server")).logIn("13800138005");
        cloud.fileService("10201", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Trips\"}");
        // Both uploads carry the same album tag, which is why the pager later counts two pages.
        cloud.upload(picture("a.jpg"), "Trips;");
        cloud.upload(picture("b.jpg"), "Trips;");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void pagesTheAlbumWritesANoteShowsTheInformationAndRemovesThePicture() throws Exception {
        CloudPrivatePicDetailActivity viewer = openFirstPicture();
        ViewPager pager = viewer.findViewById(R.id.vp);
        // One page per picture uploaded in setUp.
        assertEquals(2, pager.getAdapter().getCount());

        viewer.findViewById(R.id.ll_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_content)).setText("Beach");
        // Confirming the dialog sends the note; the button label turning into the edit-note string
        // is the sign that the reply came back.
        note.findViewById(R.id.tv_positive).performClick();
        TextView noteButton = viewer.findViewById(R.id.ll_note).findViewById(R.id.tv_note);
        CloudServer.await(() -> noteButton.getText().toString().equals(viewer.getString(R.string.edit_note)));
        // The user-wide 10210 reply, with no album name, must contain the note in quotes, so the
        // note was stored on the server and not only shown.
        assertTrue(cloud.fileService("10210", "{\"userId\":" + cloud.userId + "}").toString().contains("\"Beach\""));

        viewer.findViewById(R.id.ll_attribute).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.cl_detail_info).getVisibility());
        String name = ((TextView) viewer.findViewById(R.id.tv_info_name)).getText().toString();
        // Passing the name as the message prints it if the suffix check fails.
        assertTrue(name, name.endsWith(".jpg"));

        // the source is downloaded through the file server and saved to the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions);
        viewer.findViewById(R.id.iv_download).performClick();
        CloudServer.await(() -> viewer.findViewById(R.id.tv_downloaded).getVisibility() == View.VISIBLE);
        // After the download the button is hidden and the downloaded label takes its place.
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_download).getVisibility());

        viewer.findViewById(R.id.ll_rmv).performClick();
        // Await rather than a direct read: until the CheckDialog is shown, the latest dialog is
        // still the note dialog.
        CloudServer.await(() -> ShadowDialog.getLatestDialog() instanceof CheckDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The pager drops the removed page, leaving one of the two.
        CloudServer.await(() -> pager.getAdapter().getCount() == 1);
        // The album's totalCount on the server confirms the removal, not just the adapter.
        assertEquals(1, cloud.fileService("10210", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Trips\"}")
                .get("totalCount").getAsInt());
    }

    /**
     * Reaches the viewer the way a user does: opens the list for Trips, waits for its rows, lays
     * out the nested lists so their view holders exist, taps the first thumbnail and builds the
     * viewer from the intent the list started.
     */
    private CloudPrivatePicDetailActivity openFirstPicture() throws InterruptedException {
        CloudMelveBexVo vo = new CloudMelveBexVo();
        vo.setAlbumName("Trips");
        // The list screen gets the album in albumInfo and the album names in melveBexNameList,
        // where Trips comes second after a first entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelveBexPicListActivity.class)
                .putExtra("albumInfo", vo)
                .putStringArrayListExtra("melveBexNameList", new ArrayList<>(Arrays.asList("全部", "Trips")));
        MelveBexPicListActivity list = Robolectric.buildActivity(MelveBexPicListActivity.class, intent).setup().get();
        RecyclerView days = list.findViewById(R.id.rv_pics);
        // The adapter is set and filled only after the server answers, so the test polls for both
        // conditions.
        CloudServer.await(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2);
        // Without measure and layout no rows are bound, and findViewHolderForAdapterPosition would
        // return null.
        layOut(days);
        // Each outer row holds its own RecyclerView of pictures, which needs its own layout pass.
        RecyclerView pics = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_pic);
        layOut(pics);
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic).performClick();

        // Robolectric records the start instead of launching it, so the viewer is built by hand
        // from that same intent, extras included.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CloudPrivatePicDetailActivity.class.getName(), next.getComponent().getClassName());
        CloudPrivatePicDetailActivity viewer = Robolectric.buildActivity(CloudPrivatePicDetailActivity.class, next).setup().get();
        // the first picture's panel is filled half a second after the pager is set up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return viewer;
    }

    /**
     * Gives a view a fixed 1080 by 1920 size with EXACTLY specs, so its first rows get bound.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Encodes a 40 by 30 bitmap as JPEG at quality 90 into the temp folder; no colour is set on
     * it.
     */
    private File picture(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
