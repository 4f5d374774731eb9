/*
 * Tests the cloud tab, BrivoTorActivity, against the replacement server with a logged-in user.
 * Each test first sets up server state directly, creating albums through createAlbum and uploading
 * pictures, and can also set preferences or CustomApp flags. It then builds the activity and
 * checks the private album list, the shared-album tip, the logged-out panel, the maintenance
 * banner and the create-album dialog. List rows are laid out before they are read, and anything
 * that depends on a server reply is awaited.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.cloud.view.activity.BrivoTorActivity;
import com.mx.brivotor.module.cloud.view.activity.MelveBexPicListActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.UserSession;
import app.prefs2.AlbumPrefs;
import app.prefs2.UserPrefs;

/** The cloud tab: login offer, private and shared album lists, maintenance, creating a private album. */
@RunWith(RobolectricTestRunner.class)
public class CloudTabTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new server and login are made for each test and stopped in tearDown.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer(folder.newFolder("server")).logIn("13800138003");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void listsTheAllAlbumFirstThenThePrivateAlbumsAndOpensOne() throws Exception {
        createAlbum("Trips");
        cloud.upload(picture("a.jpg"), "Trips;");
        // Passing null sends no album list, so this picture belongs to no album.
        cloud.upload(picture("b.jpg"), null);

        BrivoTorActivity activity = Robolectric.buildActivity(BrivoTorActivity.class).setup().get();
        RecyclerView albums = activity.findViewById(R.id.rv_private_albums);
        // Two rows are expected: the first row, which covers every picture, and Trips.
        CloudServer.await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
        layOut(albums);
        assertEquals("全部", name(albums, 0));
        // The first row counts both uploads, including the one in no album, while Trips counts
        // only its own picture.
        assertEquals("2项", count(albums, 0));
        assertEquals("Trips", name(albums, 1));
        assertEquals("1项", count(albums, 1));
        // no shared album yet: the tip stands in for the grid
        CloudServer.await(() -> activity.findViewById(R.id.tv_share_album_tip).getVisibility() == View.VISIBLE);

        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MelveBexPicListActivity.class.getName(), next.getComponent().getClassName());
        // The opened album gets the names of both rows.
        assertEquals(2, next.getStringArrayListExtra("melveBexNameList").size());
    }

    @Test
    public void loggedOutItOffersTheLogin() {
        // With the session status set this way, the tab shows the logged-out panel instead of the
        // refreshable list.
        UserSession.getInstance().saveLogoutStatus(false);
        BrivoTorActivity activity = Robolectric.buildActivity(BrivoTorActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_un_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inMaintenanceItShowsTheBannerAndAsksNothing() throws Exception {
        createAlbum("Trips");
        // Clearing the cached album JSON means any Trips row would have to come from a request.
        AlbumPrefs.saveMelveBexJsonData("");
        CustomApp.getInstance().setFileSeviceMaintenance(true);
        CustomApp.getInstance().setMaintenanceTip("维护到明早");
        BrivoTorActivity activity = Robolectric.buildActivity(BrivoTorActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_maintenance_tip).getVisibility());
        assertEquals("维护到明早", ((TextView) activity.findViewById(R.id.tv_maintenance_tip)).getText().toString());
        // The pause and the idle give any request time to answer, so a single row shows that no
        // album list was fetched.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albums = activity.findViewById(R.id.rv_private_albums);
        assertEquals(1, albums.getAdapter().getItemCount());
    }

    @Test
    public void createsAPrivateAlbumAndRefusesAnEmptyOrRepeatedName() throws Exception {
        createAlbum("Trips");
        BrivoTorActivity activity = Robolectric.buildActivity(BrivoTorActivity.class).setup().get();
        RecyclerView albums = activity.findViewById(R.id.rv_private_albums);
        CloudServer.await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);

        Dialog dialog = openCreateDialog(activity);
        // The name field is still empty here, so the first click triggers the empty-name toast.
        dialog.findViewById(R.id.tv_positive).performClick();
        assertEquals(activity.getString(R.string.album_name_cannot_empty), toast());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Trips");
        // Trips already exists, so this is refused as a repeated name and the dialog stays open
        // for the next try.
        dialog.findViewById(R.id.tv_positive).performClick();
        assertEquals(activity.getString(R.string.albumname_is_not_repeat), toast());

        ((EditText) dialog.findViewById(R.id.et_name)).setText("Home");
        dialog.findViewById(R.id.tv_positive).performClick();
        // Three rows: the first row, Trips and the new Home; the server's own list holds only the
        // two real albums.
        CloudServer.await(() -> albums.getAdapter().getItemCount() == 3);
        assertEquals(2, cloud.fileService("10207", "{\"userId\":" + cloud.userId + "}").getAsJsonArray("albumList").size());
    }

    @Test
    public void aFreeAccountStopsAtFourPrivateAlbums() throws Exception {
        for (String name : new String[] {"A", "B", "C", "D"}) {
            createAlbum(name);
        }
        // With member level 0 and four albums already made, opening the dialog shows the upgrade
        // tip with the limit of 4 instead of the name entry.
        UserPrefs.saveMemberLevel(0);
        BrivoTorActivity activity = Robolectric.buildActivity(BrivoTorActivity.class).setup().get();
        RecyclerView albums = activity.findViewById(R.id.rv_private_albums);
        CloudServer.await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 5);

        Dialog dialog = openCreateDialog(activity);
        assertEquals(activity.getString(R.string.reg_acc_upgrade_private_album_tip, 4),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * The dialog may appear only after a reply, so this waits until a dialog is showing.
     */
    private Dialog openCreateDialog(BrivoTorActivity activity) throws InterruptedException {
        activity.findViewById(R.id.ll_create_private_album).performClick();
        CloudServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * Reads the text from the toast's view by R.id.message, so the toast must have been shown with
     * a view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private void createAlbum(String name) throws Exception {
        cloud.fileService("10201", "{\"userId\":" + cloud.userId + ",\"albumName\":\"" + name + "\"}");
    }

    /**
     * Measures and places the list so that it creates view holders for the lookups that follow.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static String count(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_count)).getText().toString();
    }

    /**
     * Writes a 40x30 JPEG; its modified time is left as the file system set it.
     */
    private File picture(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
