/*
 * Exercises the local-picture picker. Each test creates dated photos, opens the picker and selects
 * a picture, either by tapping its check box or by sweeping a finger over it. A selection is
 * handed back as an OK result whose intent holds absolute paths under "file_path_list". A GIF
 * picked without a membership raises a dialog leading to the membership screen instead. Day groups
 * are listed newest first, so the 2023 photo sits in the second group.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.localpic.view.activity.SelLocalPicsActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import account.AccountTestSupport;

/** Picking local pictures to add to a private album, within what the membership allows. */
@RunWith(RobolectricTestRunner.class)
public class SelLocalPicsTest extends AccountTestSupport {

    /**
     * Kept so the returned paths can be compared with the files' absolute paths.
     */
    private File older;
    private File newer;

    @Before
    public void setUp() throws Exception {
        registerAccount("13700137000", "secret1");
        logIn("13700137000", "secret1");
        SearchFixture.device();
        older = SearchFixture.photo("IMG_1.jpg", SearchFixture.at(2023, 6, 1, 10));
        newer = SearchFixture.photo("IMG_2.jpg", SearchFixture.at(2024, 6, 1, 10));
    }

    @After
    public void tearDown() {
        SearchFixture.forget();
    }

    @Test
    public void thePickedPictureGoesBackToTheAlbumScreen() {
        // The scan is announced in each test rather than in setUp, so the GIF test can add its
        // file first.
        SearchFixture.announceScan();
        SelLocalPicsActivity activity = Robolectric.buildActivity(SelLocalPicsActivity.class).setup().get();
        RecyclerView days = activity.findViewById(R.id.rv_pics);
        Button add = activity.findViewById(R.id.btn_add);
        // The add button stays disabled until something is selected.
        assertFalse(add.isEnabled());

        // the older day is the second group
        assertTrue(SearchFixture.item(days, 1, 0, R.id.iv_chk).performClick());
        SearchFixture.idle();
        // The title is checked for the text a single selection produces.
        assertTrue(((TextView) activity.findViewById(R.id.tv_sel_title)).getText().toString().startsWith("已选 1 项"));
        assertTrue(add.performClick());

        // A finishing picker with RESULT_OK and exactly one path shows the selection was handed
        // back.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("file_path_list");
        assertEquals(1, paths.size());
        assertEquals(older.getAbsolutePath(), paths.get(0));
    }

    @Test
    public void aPictureSweptOverIsPickedAsATappedOneIs() {
        SearchFixture.announceScan();
        SelLocalPicsActivity activity = Robolectric.buildActivity(SelLocalPicsActivity.class).setup().get();
        RecyclerView days = activity.findViewById(R.id.rv_pics);

        // a finger drawn sideways across the older day's picture
        SearchFixture.item(days, 1, 0, R.id.iv_pic);
        RecyclerView grid = days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_pic);
        // The finger goes down at x 10, moves to 60 and then 90 along y 20 at times 0, 16 and 32
        // ms, and lifts at 90 at 48 ms, all within that day's inner grid.
        int[] xs = {10, 60, 90};
        for (int i = 0; i < xs.length; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 20, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 48, MotionEvent.ACTION_UP, 90, 20, 0));
        SearchFixture.idle();

        assertTrue(((TextView) activity.findViewById(R.id.tv_sel_title)).getText().toString().startsWith("已选 1 项"));
        assertTrue(activity.findViewById(R.id.btn_add).performClick());
        // Only the older photo's path comes back, the same result a tap gives.
        assertEquals(List.of(older.getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("file_path_list"));
    }

    @Test
    public void aGifIsNotTakenWithoutAMembershipAndTheUpgradeIsOffered() throws Exception {
        // The GIF dated July 2024 is the newest photo, so it forms the first group, position 0.
        SearchFixture.photo("IMG_3.gif", SearchFixture.at(2024, 7, 1, 10));
        SearchFixture.announceScan();
        SelLocalPicsActivity activity = Robolectric.buildActivity(SelLocalPicsActivity.class).setup().get();
        RecyclerView days = activity.findViewById(R.id.rv_pics);

        assertTrue(SearchFixture.item(days, 0, 0, R.id.iv_chk).performClick());
        assertTrue(activity.findViewById(R.id.btn_add).performClick());
        SearchFixture.idle();

        // The picker stays open because the GIF was refused.
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button starts the membership screen.
        assertTrue(dialog.findViewById(R.id.tv_positive).performClick());
        assertEquals(MembershipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
