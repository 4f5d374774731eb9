/*
 * Tests a private album's picture list screen against the replacement cloud server. setUp logs a
 * user in, creates the albums Trips and Home, uploads one picture three days old and one a day old
 * into Trips, and stores the album list in CustomApp. Each test opens MelveBexPicListActivity on
 * an album through open(), drives its menu, popups and dialogs with the static helpers, and then
 * checks the result by querying the server. Replies come back on OkHttp threads, so every step
 * whose effect depends on a reply waits through CloudServer.await before it asserts.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.module.cloud.view.activity.MelveBexPicListActivity;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.dialog.AlbumInfoDialog;
import app.dialog.CheckDialog;
import app.prefs2.AlbumPrefs;
import gif.GifFiles;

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

/** A private album's pictures: browsing by day, rename, attributes, delete, and batch actions on a selection. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPicListTest {

    /**
     * Milliseconds in a day; the picture ages below are spaced by it so that they fall on two
     * separate days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new server is made for each test and stopped in tearDown, which also clears the system
     * property that points the app at it.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer(folder.newFolder("server")).logIn("13800138004");
        // Both names then appear in the 10207 album list, which setUp stores and the albums()
        // helper searches.
        cloud.fileService("10201", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Trips\"}");
        cloud.fileService("10201", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Home\"}");
        long now = System.currentTimeMillis();
        // The two pictures are three days and one day old, so the list shows them as two day
        // sections; open() waits for exactly that.
        cloud.upload(picture("a.jpg", now - 3 * DAY), "Trips;");
        cloud.upload(picture("b.jpg", now - DAY), "Trips;");
        // what the cloud tab leaves behind for the add-to-album list
        CustomApp.getInstance().setMelveBexList(new Gson().fromJson(
                cloud.fileService("10207", "{\"userId\":" + cloud.userId + "}"), MelveBexListResp.class).getAlbumList());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void listsThePicturesByDayRenamesAndShowsTheAttributes() throws Exception {
        MelveBexPicListActivity activity = open("Trips");
        assertEquals("总计 2 个图片视频文件，已全部加载", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());

        menu(activity, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("Home");
        rename.findViewById(R.id.tv_positive).performClick();
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(R.id.et_name)).setText("Summer");
        rename.findViewById(R.id.tv_positive).performClick();
        TextView title = activity.findViewById(R.id.tv_title);
        // The title changes only after the server replies, so the test waits for it instead of
        // checking at once.
        CloudServer.await(() -> title.getText().toString().equals("Summer"));
        // The quotes around the name make this an exact JSON string match, not a match on part of
        // a longer name.
        assertTrue(albums().contains("\"Summer\""));

        menu(activity, 2);
        // The info dialog appears after a reply, so dialog() waits until the latest dialog is an
        // AlbumInfoDialog that is showing.
        Dialog info = dialog(AlbumInfoDialog.class);
        assertTrue(((TextView) info.findViewById(R.id.tv_pic_info)).getText().toString().startsWith("图片：2项"));
    }

    @Test
    public void deletesTheAlbumWithItsPictures() throws Exception {
        MelveBexPicListActivity activity = open("Trips");
        menu(activity, 1);
        Dialog delete = ShadowDialog.getLatestDialog();
        ((CheckBox) delete.findViewById(R.id.chk_del_pic)).setChecked(true);
        delete.findViewById(R.id.tv_positive).performClick();
        CloudServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(!albums().contains("Trips"));
        // This 10210 query carries no albumName, so the zero counts the user's pictures in all
        // albums.
        assertEquals(0, cloud.fileService("10210", "{\"userId\":" + cloud.userId + "}").get("totalCount").getAsInt());
    }

    @Test
    public void addsTheSelectionToAnotherAlbumThenRemovesItFromThisOne() throws Exception {
        MelveBexPicListActivity activity = open("Trips");
        View first = thumb(activity, 0);
        // A long press on the first picture of the first day enters selection mode, which shows
        // the selection top bar.
        first.performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_top_bar_sel).getVisibility());

        activity.findViewById(R.id.ll_addto).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView albums = popup.getContentView().findViewById(R.id.lv_items);
        // Picks the first album the popup offers; the count below expects that album to be Home.
        albums.performItemClick(albums, 0, 0);
        // success leaves the selection mode
        CloudServer.await(() -> activity.findViewById(R.id.rl_top_bar_sel).getVisibility() == View.GONE);
        assertEquals(1, count("Home"));

        thumb(activity, 0).performLongClick();
        activity.findViewById(R.id.ll_rmv).performClick();
        Dialog check = dialog(CheckDialog.class);
        check.findViewById(R.id.tv_positive).performClick();
        RecyclerView days = activity.findViewById(R.id.rv_pics);
        // After one picture is removed, only one day section remains, so the list shrinks to one
        // day plus the footer.
        CloudServer.await(() -> days.getAdapter().getItemCount() == 2);
        assertEquals(1, count("Trips"));
        // removed from the album only: the picture is still in the cloud
        assertEquals(2, cloud.fileService("10210", "{\"userId\":" + cloud.userId + "}").get("totalCount").getAsInt());
    }

    @Test
    public void sharesTheSelectionToASharedAlbum() throws Exception {
        // Makes a shared album named Family on the server.
        cloud.post("/QyService/10050.do", "{\"userId\":" + cloud.userId + ",\"albumName\":\"Family\"}");
        // what the cloud tab caches of the shared album list
        AlbumPrefs.saveNorraNoJsonData(cloud.post("/QyService/10051.do", "{\"userId\":" + cloud.userId + "}").toString());
        MelveBexPicListActivity activity = open("Trips");
        thumb(activity, 0).performLongClick();
        activity.findViewById(R.id.ll_share).performClick();
        // The share popup lists the shared albums from the cached JSON saved above.
        RecyclerView shared = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_share_albums);
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // the holder lookup on the next line would return null.
        layOut(shared);
        shared.findViewHolderForAdapterPosition(0).itemView.performClick();
        CloudServer.await(() -> activity.findViewById(R.id.rl_top_bar_sel).getVisibility() == View.GONE);
        // The first entry in myNorraNoList now holds the one picture that was selected.
        assertEquals(1, cloud.post("/QyService/10051.do", "{\"userId\":" + cloud.userId + "}")
                .getAsJsonArray("myNorraNoList").get(0).getAsJsonObject().get("picCount").getAsInt());
    }

    @Test
    public void deletesTheSelectionForGoodFromTheAllAlbum() throws Exception {
        MelveBexPicListActivity activity = open("全部");
        // This list is opened on the first name of the album list, and there the delete action is
        // visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_del).getVisibility());
        thumb(activity, 0).performLongClick();
        activity.findViewById(R.id.ll_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The test waits on the server's count rather than on the UI, because the deletion is
        // confirmed by the reply.
        CloudServer.await(() -> total() == 1);
        assertEquals(1, count("Trips"));
    }

    /**
     * Opens the screen the way the cloud tab does, passing the album as a CloudMelveBexVo and the
     * three album names as a string list. setup() takes the activity through create, start and
     * resume. The method then waits until the day list has two day sections and a footer, which is
     * what setUp's two pictures produce.
     */
    private MelveBexPicListActivity open(String album) throws InterruptedException {
        CloudMelveBexVo vo = new CloudMelveBexVo();
        vo.setAlbumName(album);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelveBexPicListActivity.class)
                .putExtra("albumInfo", vo)
                .putStringArrayListExtra("melveBexNameList", new ArrayList<>(Arrays.asList("全部", "Trips", "Home")));
        MelveBexPicListActivity activity = Robolectric.buildActivity(MelveBexPicListActivity.class, intent).setup().get();
        RecyclerView days = activity.findViewById(R.id.rv_pics);
        // two days and the footer
        CloudServer.await(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 3);
        return activity;
    }

    /**
     * ShadowDialog.getLatestDialog can still return an earlier dialog, so this waits for both the
     * right type and the showing state.
     */
    private static Dialog dialog(Class<? extends Dialog> type) throws InterruptedException {
        CloudServer.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The pictures are nested: the outer list holds one row per day, and each row holds an inner
     * list of pictures. Both lists are laid out so their holders exist, and the method returns the
     * image view of the first picture on the given day.
     */
    private static View thumb(MelveBexPicListActivity activity, int day) throws InterruptedException {
        RecyclerView days = activity.findViewById(R.id.rv_pics);
        layOut(days);
        RecyclerView pics = days.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.rv_pic);
        layOut(pics);
        return pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic);
    }

    /** Taps the "more" button and the menu's item at the position. */
    private static void menu(MelveBexPicListActivity activity, int position) throws InterruptedException {
        activity.findViewById(R.id.ib_more).performClick();
        ListView items = GifFiles.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The position is passed as both the item position and the row id.
        items.performItemClick(items, position, position);
        CloudServer.await(() -> true);
    }

    /**
     * Gives the view an exact 1080 by 1920 size and places it at the origin so that it lays out
     * its children.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the whole 10207 reply as text so that callers can test it with contains().
     */
    private String albums() throws Exception {
        return cloud.fileService("10207", "{\"userId\":" + cloud.userId + "}").toString();
    }

    /**
     * Counts one album's pictures by putting albumName into the 10210 query. The checked exception
     * is rethrown unchecked, so this can be called where checked exceptions are not allowed.
     */
    private int count(String album) {
        try {
            return cloud.fileService("10210", "{\"userId\":" + cloud.userId + ",\"albumName\":\"" + album + "\"}")
                    .get("totalCount").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Counts all the user's pictures, since the query has no albumName; it throws unchecked so
     * that it can be used inside await's BooleanSupplier lambda.
     */
    private int total() {
        try {
            return cloud.fileService("10210", "{\"userId\":" + cloud.userId + "}").get("totalCount").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a small 40x30 JPEG and sets its modified time; upload sends that time as
     * lastModified, which decides the day the picture falls on.
     */
    private File picture(String name, long modified) throws Exception {
        File file = new File(folder.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }
}
