/*
 * Robolectric tests that drive the settings screens through their views and check what ends up in
 * preferences, on the default EventBus and in each activity's finishing state. The test instance
 * is itself a subscriber. Tests that need events register it, collect ShowNorraNoEvent and
 * LogoutSucEvent into one list, and unregister in a finally block. Results that arrive after the
 * main looper runs are read only after idling it, either directly or through
 * ServerSession.waitFor. Font level and three option flags are kept in preferences, so the @After
 * method puts them back.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.events.ShowNorraNoEvent;
import com.mx.brivotor.module.msg.view.MsgActivity;
import com.mx.brivotor.module.settings.view.CommonSettingActivity;
import com.mx.brivotor.module.settings.view.DownloadListActivity;
import com.mx.brivotor.module.settings.view.FontSettingActivity;
import com.mx.brivotor.module.settings.view.MsgPushSettingActivity;
import com.mx.brivotor.module.settings.view.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import account.UserSession;
import app.media.util.FontUtils;
import app.prefs2.UserPrefs;
import storage.CacheDirUtils;

/** Job 3: the settings: cache size and clearing, common options, message push, font size, the message list; job 7: downloads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Filled only while the test is registered on the default EventBus. JUnit builds a new
     * instance for each test method, so every test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * The common-options test expects exactly one of these after leaving the screen.
     */
    @Subscribe
    public void onShowNorraNo(ShowNorraNoEvent event) {
        events.add(event);
    }

    @Test
    public void theCacheSizeIsShownAndClearingEmptiesTheCaches() throws Exception {
        // A single 2048-byte file is the only content the test puts in the cache folder. 2048 /
        // 1024 gives the "2.00KB" expected below, so anything else counted in that folder would
        // change the text.
        File cacheDir = new File(CacheDirUtils.getCacheDir());
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "radar.dat"))) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView second = settings.findViewById(R.id.lv_items_sec_grp);
        // The size may not be filled in when the screen is built. waitFor keeps idling the main
        // looper until the first row's subtitle is non-empty, for up to 500 rounds of 10 ms.
        ServerSession.waitFor(() -> sub(second).length() > 0);
        assertEquals("2.00KB", sub(second));

        // Row 0 of the second group is the cache row. After the looper runs, its subtitle is empty
        // and the file is gone from disk.
        second.performItemClick(second.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", sub(second));
        assertFalse(new File(cacheDir, "radar.dat").exists());
    }

    @Test
    public void loggingOutFromTheSettingsEndsTheSession() {
        // A user id plus a token in the prefs is the logged-in state ServerSession leaves, so the
        // logout row is expected to be visible.
        UserPrefs.saveUserId(42);
        UserPrefs.saveAccessToken("t-42");
        EventBus.getDefault().register(this);
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            View logout = settings.findViewById(R.id.rl_logout);
            assertEquals(View.VISIBLE, logout.getVisibility());
            logout.performClick();
            // Logging out asks for confirmation first, and tv_positive is that dialog's confirm
            // button.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(UserSession.getInstance().isLoginedStatus());
            // Only the last event is checked, so an earlier event in the list would not fail the
            // test.
            assertTrue(events.get(events.size() - 1) instanceof LogoutSucEvent);
            assertTrue(settings.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
            // Runs even when an assertion fails, so the next test does not inherit a session.
            UserSession.getInstance().saveLogoutStatus(true);
        }
    }

    @Subscribe
    public void onLogout(LogoutSucEvent event) {
        events.add(event);
    }

    /**
     * Idles the main looper first so that posted updates reach the row before it is read. The list
     * must have at least one laid-out child, otherwise getChildAt(0) returns null and this throws.
     */
    private static String sub(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_txt_sub)).getText().toString();
    }

    @Test
    public void theFontSliderTakesTheUsersDragAndTheLevelIsSavedOnConfirm() {
        // Starts from level 1 so the drag has to raise the level all the way to the 3 asserted
        // below.
        FontUtils.saveFontSizeScaleLevel(1);
        FontSettingActivity font = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        RangeSeekBar bar = font.findViewById(R.id.rsb_font_size);
        // All three events share down time t, and their event times step by 50 and 60 ms. y is the
        // bar's vertical centre, so each touch lands inside the bar.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        // width - 1 is the last pixel inside the view, which puts the thumb at the far end of the
        // range.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() - 1f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, bar.getWidth() - 1f, y, 0));
        // the preview already uses the largest size
        assertEquals(1.3f, font.getResources().getConfiguration().fontScale, 0.001f);

        font.findViewById(R.id.tv_ok).performClick();
        // Confirming the dialog is what saves the level. After it, level 3 reads back as a 1.3
        // font size.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertEquals(3, CacheInfoTool.pickFontScaleLevel());
        assertEquals(1.3f, FontUtils.getFontSize(), 0.001f);
        assertTrue(font.isFinishing());
    }

    @After
    public void defaults() {
        // these settings live in preferences that outlive the test
        FontUtils.saveFontSizeScaleLevel(1);
        CacheInfoTool.saveIsShowNorraNo(true);
        CacheInfoTool.saveIsMarkGifSpeed(true);
        CacheInfoTool.saveIsReceiveNewMsg(true);
    }

    @Test
    public void commonOptionsAreSavedAndAChangedOneIsAnnouncedOnLeaving() {
        CacheInfoTool.saveIsShowNorraNo(true);
        CacheInfoTool.saveIsMarkGifSpeed(true);
        EventBus.getDefault().register(this);
        try {
            // Both switches start checked because of the saves just above.
            CommonSettingActivity common = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
            SwitchButton showShared = common.findViewById(R.id.sbtn_qy_show_share_album);
            assertTrue(showShared.isChecked());
            showShared.setChecked(false);
            ((SwitchButton) common.findViewById(R.id.sbtn_gif_mark_speed)).setChecked(false);
            // Each toggle is written to the prefs at once, before the screen is left.
            assertFalse(CacheInfoTool.pickIsShowNorraNo());
            assertFalse(CacheInfoTool.pickIsMarkGifSpeed());

            common.findViewById(R.id.ib_back).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(common.isFinishing());
            // Only one event of the kinds this class listens for is posted, and it carries the new
            // value false.
            assertEquals(1, events.size());
            assertFalse(((ShowNorraNoEvent) events.get(0)).isShowNorraNo());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void theMessagePushSwitchIsKept() {
        CacheInfoTool.saveIsReceiveNewMsg(true);
        MsgPushSettingActivity push = Robolectric.buildActivity(MsgPushSettingActivity.class).setup().get();
        SwitchButton toggle = push.findViewById(R.id.sbtn_new_msg_push);
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        assertFalse(CacheInfoTool.pickIsReceiveNewMsg());
        // A second, freshly built screen reads the switch state back from the saved preference.
        assertFalse(Robolectric.buildActivity(MsgPushSettingActivity.class).setup().get()
                .<SwitchButton>findViewById(R.id.sbtn_new_msg_push).isChecked());
    }

    @Test
    public void theMessageListOpensAndBackClosesIt() {
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
        View back = msg.findViewById(R.id.ib_back);
        assertTrue(back.isShown());
        // A click on the back button alone is enough to finish the message list.
        back.performClick();
        assertTrue(msg.isFinishing());
    }

    @Test
    public void theDownloadsListOpensAndBackClosesIt() {
        DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        downloads.findViewById(R.id.ib_back).performClick();
        assertTrue(downloads.isFinishing());
    }
}
