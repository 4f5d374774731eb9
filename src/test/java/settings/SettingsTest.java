package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.events.ShowNorraNoEvent;
import com.mx.brivotor.module.msg.view.MsgActivity;
import com.mx.brivotor.module.settings.view.CommonSettingActivity;
import com.mx.brivotor.module.settings.view.DownloadListActivity;
import com.mx.brivotor.module.settings.view.FontSettingActivity;
import com.mx.brivotor.module.settings.view.MsgPushSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.media.util.FontUtils;

/** Job 3: the settings screens: common options, message push, font size, the message list; job 7: downloads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onShowNorraNo(ShowNorraNoEvent event) {
        events.add(event);
    }

    @Test
    public void theFontSliderTakesTheUsersDragAndTheLevelIsSavedOnConfirm() {
        FontUtils.saveFontSizeScaleLevel(1);
        FontSettingActivity font = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        RangeSeekBar bar = font.findViewById(R.id.rsb_font_size);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() - 1f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, bar.getWidth() - 1f, y, 0));
        // the preview already uses the largest size
        assertEquals(1.3f, font.getResources().getConfiguration().fontScale, 0.001f);

        font.findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertEquals(3, CacheInfoTool.pickFontScaleLevel());
        assertEquals(1.3f, FontUtils.getFontSize(), 0.001f);
        assertTrue(font.isFinishing());
    }

    @Test
    public void commonOptionsAreSavedAndAChangedOneIsAnnouncedOnLeaving() {
        CacheInfoTool.saveIsShowNorraNo(true);
        CacheInfoTool.saveIsMarkGifSpeed(true);
        EventBus.getDefault().register(this);
        try {
            CommonSettingActivity common = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
            SwitchButton showShared = common.findViewById(R.id.sbtn_qy_show_share_album);
            assertTrue(showShared.isChecked());
            showShared.setChecked(false);
            ((SwitchButton) common.findViewById(R.id.sbtn_gif_mark_speed)).setChecked(false);
            assertFalse(CacheInfoTool.pickIsShowNorraNo());
            assertFalse(CacheInfoTool.pickIsMarkGifSpeed());

            common.findViewById(R.id.ib_back).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(common.isFinishing());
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
        assertFalse(Robolectric.buildActivity(MsgPushSettingActivity.class).setup().get()
                .<SwitchButton>findViewById(R.id.sbtn_new_msg_push).isChecked());
    }

    @Test
    public void theMessageListOpensAndBackClosesIt() {
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
        View back = msg.findViewById(R.id.ib_back);
        assertTrue(back.isShown());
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
