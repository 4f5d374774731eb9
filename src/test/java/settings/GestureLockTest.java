/*
 * Drives the gesture-lock screens with real touch events on the PatternLockView, with a logged-in
 * ServerSession and the gesture flag in CacheInfoTool cleared before and after each test. Turning
 * the switch on opens the first step for a result, and the first drawing is passed to the second
 * step as the "pwd" extra. A matching redraw finishes the second step; its result finishes the
 * first step, whose result turns the flag on at the homepage. Results are passed back by hand with
 * receiveResult, because the activities are built separately and Robolectric does not deliver
 * results between them.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.module.safecenter.view.activity.GestureHomepageActivity;
import com.mx.brivotor.module.safecenter.view.activity.SetGestureFirstStepActivity;
import com.mx.brivotor.module.safecenter.view.activity.SetGestureSecondStepActivity;
import com.mx.brivotor.module.safecenter.view.activity.SetSecureQusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 1: set the gesture lock by drawing a pattern twice, and turn it off. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.loggedIn(folder.newFolder("server"));
        // The flag is stored outside the activities, so it is reset here and in tearDown to keep
        // one test's lock state out of the next.
        CacheInfoTool.saveIsOpenGesturePwd(false);
    }

    @After
    public void tearDown() {
        CacheInfoTool.saveIsOpenGesturePwd(false);
        session.stop();
    }

    @Test
    public void drawTwiceToSetTheLockAndTheRedrawMustMatch() throws Exception {
        GestureHomepageActivity home = Robolectric.buildActivity(GestureHomepageActivity.class).setup().get();
        // Checking the switch is what opens the first step for a result.
        switchOf(home).setChecked(true);
        ShadowActivity.IntentForResult toFirst = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SetGestureFirstStepActivity.class.getName(), toFirst.intent.getComponent().getClassName());

        SetGestureFirstStepActivity first = Robolectric.buildActivity(SetGestureFirstStepActivity.class,
                toFirst.intent).setup().get();
        draw(first, 0, 1, 2, 5);
        ShadowActivity.IntentForResult toSecond = shadowOf(first).getNextStartedActivityForResult();
        // Dots 0, 1, 2 and 5 are passed on as the string "0125", one digit for each dot index in
        // drawing order.
        assertEquals("0125", toSecond.intent.getStringExtra("pwd"));

        SetGestureSecondStepActivity second = Robolectric.buildActivity(SetGestureSecondStepActivity.class,
                toSecond.intent).setup().get();
        // A redraw that ends on 4 instead of 5 differs from "0125", so the second step shows the
        // mismatch tip and stays open.
        draw(second, 0, 1, 2, 4);
        assertEquals("手势密码不一致，请重新滑动", ((TextView) second.findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(second.isFinishing());

        draw(second, 0, 1, 2, 5);
        ServerSession.waitFor(second::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());

        // Passing the second step's OK back to the first step makes the first step finish with OK
        // too.
        shadowOf(first).receiveResult(toSecond.intent, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        // The gesture flag reads as on only after the homepage gets the OK result.
        shadowOf(home).receiveResult(toFirst.intent, Activity.RESULT_OK, null);
        assertTrue(CacheInfoTool.pickIsOpenGesturePwd());
        // the security questions come next, to reset a forgotten gesture with
        assertEquals(SetSecureQusActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPatternOfFewerThanFourDotsGoesNoFurther() {
        SetGestureFirstStepActivity first = Robolectric.buildActivity(SetGestureFirstStepActivity.class).setup().get();
        // Three dots are one fewer than a pattern needs, so the tip is shown and no next step
        // starts.
        draw(first, 0, 1, 2);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_tip).getVisibility());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void switchingTheLockOffKeepsItOff() {
        CacheInfoTool.saveIsOpenGesturePwd(true);
        GestureHomepageActivity home = Robolectric.buildActivity(GestureHomepageActivity.class).setup().get();
        SwitchButton toggle = switchOf(home);
        assertTrue(toggle.isChecked());
        // Unchecking stores the flag as off at once and opens no screen.
        toggle.setChecked(false);
        assertFalse(CacheInfoTool.pickIsOpenGesturePwd());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A new homepage reads the stored flag, so its switch starts unchecked.
        GestureHomepageActivity again = Robolectric.buildActivity(GestureHomepageActivity.class).setup().get();
        assertFalse(switchOf(again).isChecked());
    }

    private static SwitchButton switchOf(Activity home) {
        // Idling first lets the list lay out and bind its rows; the switch is in the first row.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.lv_items);
        return list.getChildAt(0).findViewById(R.id.switch_show);
    }

    /** Draws through the dots given by index (row * 3 + column) with one finger stroke. */
    static void draw(Activity activity, int... dots) {
        PatternLockView view = activity.findViewById(R.id.pattern_lock_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Each dot sits at the centre of its cell in a 3x3 grid, with column c at x =
            // width*(2c+1)/6 and row r at y = height*(2r+1)/6. For example, dot 5 is row 1, column
            // 2, so x is 5/6 of the width and y is half the height.
            float x = view.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // Every event shares downTime t so that they form one gesture; the first one presses
            // down, the rest move, and the event times step by 10 ms.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            // The finger lifts on the last dot, 5 ms after the move there, which completes the
            // pattern.
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idles the main looper so that work posted when the pattern completes has run before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
