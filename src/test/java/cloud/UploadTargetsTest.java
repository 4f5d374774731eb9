/*
 * Tests the popup that picks the private albums for an upload. setUp logs in, sends two 10201
 * requests naming Trips and Home, stores the album list from the 10207 reply in CustomApp and
 * builds a bare activity to host the popup. show() opens the popup with a callback that records
 * that it ran and a copy of the album names it got, so each test checks the final choice after
 * backup is tapped.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.album.adapter.UploadToMelveBexPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing the private albums an upload goes into, creating one on the way. */
@RunWith(RobolectricTestRunner.class)
public class UploadTargetsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CloudServer cloud;
    private AppCompatActivity activity;
    /**
     * A copy of what the callback got, or null when it got null, so later changes to the popup's
     * list don't alter what the test saw.
     */
    private List<String> chosen;
    /**
     * Tells a callback that passed null apart from no callback at all.
     */
    private boolean answered;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer(folder.newFolder("server")).logIn("13800138006");
        cloud.fileService("10201", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Trips\"}");
        cloud.fileService("10201", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Home\"}");
        // CustomApp's list is filled before any popup is built; the test later checks that it
        // grows to 3 when an album is made in the popup.
        CustomApp.getInstance().setMelveBexList(new Gson().fromJson(
                cloud.fileService("10207", "{\"userId\":" + cloud.userId + "}"), MelveBexListResp.class).getAlbumList());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void handsBackTheCheckedAlbumsIncludingOneCreatedInTheList() throws Exception {
        UploadToMelveBexPopup popup = show();
        View root = popup.getContentView();
        // The 2 and the 1.2MB are the count and size that show() passes to the constructor.
        assertEquals("2个文件，共1.2MB", ((TextView) root.findViewById(R.id.tv_file_list_count)).getText().toString());
        ListView albums = root.findViewById(R.id.lv_items);
        assertEquals(View.GONE, albums.getVisibility());
        root.findViewById(R.id.ll_add_to_private_album).performClick();
        assertEquals(View.VISIBLE, albums.getVisibility());
        // the two albums, then the create entry
        assertEquals(3, albums.getAdapter().getCount());

        // Position 2 comes after the two albums, which is the create entry.
        albums.performItemClick(albums, 2, 2);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_name)).setText("Home");
        create.findViewById(R.id.tv_positive).performClick();
        // Home already exists, so the dialog stays open.
        assertTrue(create.isShowing());
        ((EditText) create.findViewById(R.id.et_name)).setText("Pets");
        create.findViewById(R.id.tv_positive).performClick();
        // After the server's reply the list holds three albums plus the create entry.
        CloudServer.await(() -> albums.getAdapter().getCount() == 4);
        assertEquals(3, CustomApp.getInstance().getMelveBexList().size());

        // Position 0 is the first album and position 2 is now Pets, hence the expected order of
        // the chosen names.
        albums.performItemClick(albums, 0, 0);
        albums.performItemClick(albums, 2, 2);
        root.findViewById(R.id.btn_backup).performClick();
        assertTrue(answered);
        assertEquals(Arrays.asList(name(0), "Pets"), chosen);
        // Backup closes the popup after calling back.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void withoutTheAlbumBoxTheUploadGoesIntoNoAlbum() {
        UploadToMelveBexPopup popup = show();
        ListView albums = popup.getContentView().findViewById(R.id.lv_items);
        popup.getContentView().findViewById(R.id.ll_add_to_private_album).performClick();
        albums.performItemClick(albums, 0, 0);
        // unticking the box hides the list, and the ticks in it no longer count
        popup.getContentView().findViewById(R.id.ll_add_to_private_album).performClick();
        popup.getContentView().findViewById(R.id.btn_backup).performClick();
        assertTrue(answered);
        // With the box unticked the callback gets null, not an empty list.
        assertNull(chosen);
    }

    /**
     * Anchors the popup on the activity's decor view, then idles the main looper so the work
     * posted by showing it runs before the test reads views.
     */
    private UploadToMelveBexPopup show() {
        UploadToMelveBexPopup popup = new UploadToMelveBexPopup(activity, 2, "1.2MB");
        popup.showMenu(activity.getWindow().getDecorView(), albumNames -> {
            answered = true;
            chosen = albumNames == null ? null : new ArrayList<>(albumNames);
        });
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /**
     * Read from CustomApp rather than written as a literal, since the order of the 10207 reply
     * decides which album comes first.
     */
    private static String name(int index) {
        return CustomApp.getInstance().getMelveBexList().get(index).getAlbumName();
    }
}
