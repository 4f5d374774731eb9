/*
 * Drives the private-picture search screen end to end on Robolectric, using a logged-in account
 * whose two photos, taken a year apart, have been backed up. Each test opens the screen and either
 * picks a year chip or types a query. It then reads the results adapter, the add-to popup, dialogs
 * and toasts, and confirms server state through direct file-service posts. The helpers must run in
 * order: searchYear before addTo, and addTo leaves a popup whose rows clickRow and
 * createAlbumFromFirstRow then drive. loadSummary runs first wherever the app should already hold
 * the user's albums or notes.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.brivotor.R;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.module.picsearch.view.SearchPrivatePicActivity;
import com.mx.brivotor.net.bean.resp.pic.EditNorreRiaResp;
import com.mx.brivotor.net.bean.resp.pic.QueryNorreRiaResp;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.nex3z.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import account.AccountTestSupport;
import account.UserSession;
import album.presenter.PicPresenter;
import api.ApiUrls;
import app.callback.PicSummaryCallback;
import app.melvebex.bean.PicDateGroup;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import pic.note2.NoteApiImpl;
import cloud.tellerel.ui.MelveBexGroupAdapter;
import picture.album.PicDayGroup;

/**
 * Searching the pictures backed up to the private albums, and putting the results into an album,
 * within the number of albums the membership allows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPrivatePicTest extends AccountTestSupport {

    /** The encode name the server gave the June 2024 picture. */
    private String june2024;

    @Before
    public void setUp() throws Exception {
        // Registration and login come first so every later request carries this account's session,
        // and the backup below uploads under it.
        registerAccount("13600136000", "secret1");
        logIn("13600136000", "secret1");
        SearchFixture.device();
        // The two photos are dated June 2023 and June 2024, which gives the screen exactly two
        // year chips; searchYear waits for that count.
        String june2023 = SearchFixture.photo("IMG_1.jpg", SearchFixture.at(2023, 6, 1, 10)).getAbsolutePath();
        String noted = SearchFixture.photo("IMG_2.jpg", SearchFixture.at(2024, 6, 2, 10)).getAbsolutePath();
        // backUp maps each local path to the encode name the server assigned, and only the 2024
        // photo's name is kept, for the note test.
        june2024 = SearchFixture.backUp(june2023, noted).get(noted);
        SearchFixture.announceScan();
    }

    @After
    public void tearDown() {
        SearchFixture.forget();
    }

    /** The home screen's summary query after a login: it leaves the user's albums in the app. */
    private static void loadSummary() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the lambda passed to
        // await can read, since captured locals must be effectively final. Only the success
        // callback sets it, so a failed query never ends the wait through this flag.
        boolean[] done = new boolean[1];
        new PicPresenter(new PicSummaryCallback() {
            public void onDataRefreshCompleted(List<PicDayGroup> groups, int pics, int videos, boolean query) { }
            public void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp resp) { done[0] = true; }
            public void onQueryAllPicSummaryDataFail(String errMsg) { }
        }).queryAllPicSummaryData();
        SearchFixture.await(() -> done[0]);
    }

    /** A file-service request through the app's client; the reply. */
    private static JsonObject fileService(String url, String json) throws Exception {
        // Both outcomes store the raw body, so the helper returns the server's JSON whether or not
        // the request succeeded, and the caller checks retCode or other fields itself; the wait
        // lasts until some body arrives.
        String[] reply = new String[1];
        new HttpClient().post(url, json, new HttpResponseCallback() {
            public void onSuccess(String data) { reply[0] = data; }
            public void onFailure(String data) { reply[0] = data; }
        });
        SearchFixture.await(() -> reply[0] != null);
        return JsonParser.parseString(reply[0]).getAsJsonObject();
    }

    private static String user() {
        // Returns an unclosed JSON object holding only the user id, so each caller must append its
        // remaining fields and the closing brace, for example user() + "}" for a request with no
        // other fields.
        return "{\"userId\":" + UserSession.getInstance().pickUserId();
    }

    /** Opens the screen, searches the year chip's pictures and gives the result list. */
    private static SearchPrivatePicActivity searchYear(String year) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent before the chips are read.
        SearchPrivatePicActivity activity = Robolectric.buildActivity(SearchPrivatePicActivity.class).setup().get();
        FlowLayout years = activity.findViewById(R.id.fl_year_list);
        // the years come from the server's keywords (10214)
        SearchFixture.await(() -> years.getChildCount() == 2);
        // Clicking the chip whose label equals the argument fills the search field, which the next
        // assertion checks; if no label matches, nothing is clicked and that assertion fails.
        for (int i = 0; i < years.getChildCount(); i++) {
            if (((TextView) years.getChildAt(i)).getText().toString().equals(year)) {
                assertTrue(years.getChildAt(i).performClick());
            }
        }
        assertEquals(year, ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_search).performClick());
        RecyclerView list = activity.findViewById(R.id.rv_pics);
        // The adapter appears once results arrive, so its presence marks the end of the search.
        SearchFixture.await(() -> list.getAdapter() != null);
        return activity;
    }

    private static List<PicDateGroup> results(SearchPrivatePicActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_pics);
        // The cast assumes the results list uses MelveBexGroupAdapter; the returned list includes
        // every entry the adapter holds, such as the load-more row.
        return ((MelveBexGroupAdapter) list.getAdapter()).getList();
    }

    /** Long-presses the first result, then taps "add to" in the batch bar; the albums popup. */
    private static ListView addTo(SearchPrivatePicActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_pics);
        // The long press enters batch mode with that picture selected, which shows the private
        // batch bar checked next.
        assertTrue(SearchFixture.item(list, 0, 0, R.id.iv_pic).performLongClick());
        SearchFixture.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_bar_batch_private_pictures).getVisibility());
        assertTrue(activity.findViewById(R.id.ll_addto_private).performClick());
        SearchFixture.idle();
        // The popup is taken as the application's latest popup window, so only the most recently
        // shown one is inspected.
        PopupWindow popup = shadowOf(SearchFixture.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.lv_items);
    }

    private static void clickRow(ListView rows, int position) {
        // performItemClick needs a view, so the adapter builds a fresh row for the position; the
        // position also serves as the row id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        SearchFixture.idle();
    }

    @Test
    public void aYearFindsThatYearsBackedUpPictures() throws Exception {
        SearchPrivatePicActivity activity = searchYear("2023年");

        List<PicDateGroup> days = results(activity);
        // the day found, then the list's load-more row
        assertEquals(2, days.size());
        // Only the single picture from the 2023 date is found; the 2024 picture is not among the
        // results.
        assertEquals(1, days.get(0).getMelveBexPicVos().size());
        assertEquals("IMG_1.jpg", days.get(0).getMelveBexPicVos().get(0).getPicOriginalName());
    }

    @Test
    public void theResultsGoIntoANewAlbum() throws Exception {
        // The albums are loaded before the popup opens so it reflects the server's list, which
        // here is empty.
        loadSummary();
        SearchPrivatePicActivity activity = searchYear("2024年");
        // The first result's encode name is read before batch mode so the album's listing can be
        // checked for it afterwards.
        String found = results(activity).get(0).getMelveBexPicVos().get(0).getPicEncodeName();
        ListView rows = addTo(activity);

        // no album yet: the only row creates one (10201)
        assertEquals(1, rows.getAdapter().getCount());
        createAlbumFromFirstRow(rows, "Trips");

        // the new album's row adds the selected picture to it (10203)
        clickRow(rows, 0);
        // The toast's text marks a completed add.
        SearchFixture.await(() -> "添加成功".equals(SearchFixture.toast()));
        // The album's contents are read straight from the server, so the check covers what was
        // stored rather than what the screen shows.
        JsonObject trips = fileService(ApiUrls.queryMelveBexPicList(), user() + ",\"albumName\":\"Trips\"}");
        assertEquals(1, trips.get("totalCount").getAsInt());
        assertTrue(trips.toString().contains(found));
    }

    @Test
    public void aNumberTooLongForAYearIsSearchedAsAWord() throws Exception {
        SearchPrivatePicActivity activity = Robolectric.buildActivity(SearchPrivatePicActivity.class).setup().get();
        SearchFixture.idle();

        ((EditText) activity.findViewById(R.id.et_search)).setText("123456789012");
        assertTrue(activity.findViewById(R.id.tv_search).performClick());

        // The loading view hiding marks the end of this search, since no results list is expected
        // to fill.
        SearchFixture.await(() -> activity.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void anAlbumCanBeMadeBeforeTheAlbumListHasLoaded() throws Exception {
        // loadSummary is not called here, so the popup opens before the app holds the album list;
        // creating an album must still work and add its row.
        SearchPrivatePicActivity activity = searchYear("2024年");
        ListView rows = addTo(activity);

        assertEquals(1, rows.getAdapter().getCount());
        createAlbumFromFirstRow(rows, "Trips");
    }

    @Test
    public void aFifthAlbumIsOfferedAsAnUpgradeWithoutAMembership() throws Exception {
        // Four albums are made directly on the server, before the summary loads them into the app.
        for (String name : new String[]{"a", "b", "c", "d"}) {
            assertEquals(0, fileService(ApiUrls.createMelveBex(), user() + ",\"albumName\":\"" + name + "\"}")
                    .get("retCode").getAsInt());
        }
        loadSummary();
        SearchPrivatePicActivity activity = searchYear("2024年");
        ListView rows = addTo(activity);

        // The album rows come first and the create row last, so with four albums position 4 is the
        // create row, the same row that is position 0 when no album exists.
        clickRow(rows, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text names the limit of four albums.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("4"));
        assertTrue(dialog.findViewById(R.id.tv_positive).performClick());
        assertEquals(MembershipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server still lists four albums, so declining into the upgrade created nothing.
        JsonObject albums = fileService(ApiUrls.reqMelveBexList(), user() + "}");
        assertEquals(4, albums.getAsJsonArray("albumList").size());
    }

    @Test
    public void aNoteWrittenOnABackedUpPictureFindsItAmongTheDevicesPictures() throws Exception {
        boolean[] done = new boolean[1];
        new NoteApiImpl(new NoteApiImpl.NoteApiListener() {
            // The flag is set only when the edit reply's retCode is 0.
            public void onEditNoteSuc(EditNorreRiaResp resp) { done[0] = resp.getRetCode() == 0; }
            public void onEditNoteFail(String err) { }
            public void onQueryNoteSuc(QueryNorreRiaResp resp) { }
            public void onQueryNoteFail(String err) { }
        }).editNote(june2024, "生日聚会");
        SearchFixture.await(() -> done[0]);
        // the notes come down with the summary, as after a login (10206)
        loadSummary();
        // This is the device-picture search screen rather than the private one, so a match shows
        // the note reached the local pictures.
        SearchPicActivity activity = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        SearchFixture.idle();

        ((EditText) activity.findViewById(R.id.et_search)).setText("生日");
        assertTrue(activity.findViewById(R.id.tv_search).performClick());

        List<PicDayGroup> days = SearchFixture.localResults(activity);
        // One day group is found, holding the 2024 photo the note was written on.
        assertEquals(1, days.size());
        assertEquals("IMG_2.jpg", days.get(0).getLocalPicVos().get(0).getPicName());
    }

    /** Taps the add-to list's create row, names the new album and waits for its row to appear. */
    private static void createAlbumFromFirstRow(ListView rows, String name) throws Exception {
        // With no albums yet, row 0 is the create row, and clicking it opens the naming dialog.
        clickRow(rows, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        assertTrue(dialog.findViewById(R.id.tv_positive).performClick());
        // A count of 2 means the new album's row has joined the create row, with the album at
        // position 0 as callers rely on.
        SearchFixture.await(() -> rows.getAdapter().getCount() == 2);
    }
}
