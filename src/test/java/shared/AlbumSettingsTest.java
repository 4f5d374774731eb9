/*
 * Tests the "more" menu of the moment list for one shared album created on the test server through
 * the base class helpers. Each step picks a menu entry by its label and confirms the dialog that
 * opens. It then checks both the EventBus event that announces the change and the album as the
 * server reports it through AlbumApiImpl. The test registers itself on the bus before each test
 * and unregisters after. Each step waits for one event and removes it, so the next step starts
 * from an empty list.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.DelNorraNoSucEvent;
import com.mx.brivotor.events.ExitNorraNoSucEvent;
import com.mx.brivotor.events.RenameNorraNoSucEvent;
import com.mx.brivotor.events.UpdateNorraNoPublishLimitSucEvent;
import com.mx.brivotor.module.norrano.view.activity.MomentListActivity;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import album2.AlbumApiImpl;
import app.prefs2.UserPrefs;

/** Job 7: the album menu of the moment list: rename, publish limit, delete, exit, each announced. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSettingsTest extends SharedAlbumTestBase {

    /**
     * Events of the four kinds below, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus picks among these overloads by their parameter type.
     */
    @Subscribe
    public void on(RenameNorraNoSucEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(UpdateNorraNoPublishLimitSucEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(DelNorraNoSucEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(ExitNorraNoSucEvent e) {
        events.add(e);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        // Puts back the account status that the member test changes, since preferences outlive the
        // test.
        UserPrefs.saveAccountStatus(0);
    }

    private MomentListActivity open(int albumId) throws Exception {
        // The intent carries the album built by albumVo and a one-name list containing "Family".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentListActivity.class)
                .putExtra("albumInfo", albumVo(albumId))
                .putStringArrayListExtra("norraNoNameList", new ArrayList<>(Collections.singletonList("Family")));
        MomentListActivity page = Robolectric.buildActivity(MomentListActivity.class, intent).setup().get();
        // The page is ready once the refresh layout stops refreshing, which means its first load
        // has finished.
        waitFor(() -> !((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).isRefreshing());
        return page;
    }

    /** Opens the "more" menu and picks the entry with this label. */
    private void pick(MomentListActivity page, String label) {
        page.findViewById(R.id.ib_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /**
     * Asks the server for the current user's album lists and returns the first album of "mine" or
     * "joined", or null when that list is empty. Only the first album is looked at, so the tests
     * keep at most one album in each list.
     */
    private NorraNoData serverAlbum(boolean mine) throws Exception {
        AlbumApiImpl albums = new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class));
        albums.reqNorraNoList();
        NorraNoListResp list = await("onReqNorraNoListSuc");
        List<NorraNoData> found = mine ? list.getMyNorraNoList() : list.getJoinNorraNoList();
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void theCreatorRenamesLimitsPublishingAndDeletes() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        MomentListActivity page = open(albumId);

        pick(page, "重命名");
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.et_name);
        name.setText("Holidays");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The rename shows up in three places: the event's new name, the page title and the album
        // name on the server.
        waitFor(() -> !events.isEmpty());
        RenameNorraNoSucEvent renamed = (RenameNorraNoSucEvent) events.remove(0);
        assertEquals("Holidays", renamed.getNewName());
        assertEquals("Holidays", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Holidays", serverAlbum(true).getAlbumName());

        pick(page, "权限设置");
        // The only-creator choice is sent as publish limit 0, and the server reports the same
        // value.
        ShadowDialog.getLatestDialog().findViewById(R.id.rbtn_only_creator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitFor(() -> !events.isEmpty());
        assertEquals(0, ((UpdateNorraNoPublishLimitSucEvent) events.remove(0)).getPublishLimit());
        assertEquals(0, serverAlbum(true).getPublishLimit());

        pick(page, "删除共享相册");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // A successful delete finishes the page. The event carries the album id, and the server no
        // longer lists the album as mine.
        waitFor(page::isFinishing);
        assertEquals(albumId, ((DelNorraNoSucEvent) events.remove(0)).getNorraNoId());
        assertEquals(null, serverAlbum(true));
    }

    @Test
    public void aMemberExitsUnlessTheAccountIsBlocked() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendJoins(albumId);
        // The friend has joined, so the album appears in the friend's joined list rather than in
        // "mine".
        logIn(FRIEND, PWD);
        MomentListActivity page = open(albumId);

        // With status 2 the exit entry shows the freeze toast and opens no dialog, since none has
        // been shown in this test.
        UserPrefs.saveAccountStatus(2);
        pick(page, "退出共享相册");
        assertEquals(page.getString(R.string.account_status_freeze), toast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With the status back to 0 the same entry asks for confirmation. Exiting finishes the
        // page and drops the album from the joined list.
        UserPrefs.saveAccountStatus(0);
        pick(page, "退出共享相册");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitFor(page::isFinishing);
        assertEquals(albumId, ((ExitNorraNoSucEvent) events.remove(0)).getNorraNoId());
        assertEquals(null, serverAlbum(false));
    }
}
