/*
 * Follows a member from the moment list into the picture viewer. The owner shares two pictures in
 * one moment; the friend opens the list, taps the second picture and builds the viewer from the
 * recorded intent. The test then pages to the first picture, opens its details and downloads it:
 * first without storage permission, then with it.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mx.brivotor.R;
import com.mx.brivotor.module.norrano.view.activity.MomentListActivity;
import com.mx.brivotor.module.norrano.view.activity.SharePicDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: a member pages through a shared moment, opens a picture's details and downloads its original. */
@RunWith(RobolectricTestRunner.class)
public class SharePicDetailTest extends SharedAlbumTestBase {

    @Test
    public void aMemberPagesOpensTheDetailsAndDownloadsTheOriginal() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendJoins(albumId);
        // Both pictures go in one share call, so they form a single moment with two pictures.
        share(albumId, upload(picture("lake.jpg", 0xFF3366CC)), upload(picture("hill.jpg", 0xFF66CC33)));
        logIn(FRIEND, PWD);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentListActivity.class)
                .putExtra("albumInfo", albumVo(albumId))
                .putStringArrayListExtra("norraNoNameList", new ArrayList<>(Collections.singletonList("Family")));
        MomentListActivity moments = Robolectric.buildActivity(MomentListActivity.class, intent).setup().get();
        RecyclerView list = moments.findViewById(R.id.rv_moment);
        waitFor(() -> list.getChildCount() > 0);
        // rv_pic is the picture grid inside the first moment row; its two children appear once it
        // is bound.
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.rv_pic);
        waitFor(() -> grid.getChildCount() == 2);
        // Tapping index 1 makes the viewer open on item 1, as checked below.
        grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        Intent opened = shadowOf(moments).getNextStartedActivity();

        // Robolectric records the start but does not launch it, so the viewer is built by hand
        // from that intent.
        SharePicDetailActivity viewer = Robolectric.buildActivity(SharePicDetailActivity.class, opened).setup().get();
        // the page refreshes its bars half a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = viewer.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // neither the publisher nor the creator: no remove
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_rmv).getVisibility());
        pager.setCurrentItem(0);
        // The selection changes asynchronously; waiting makes the details tap refer to lake.jpg,
        // the first picture shared.
        waitFor(() -> viewer.getSelIndex() == 0);

        // the details of the picture on screen come from the file service (10211)
        viewer.findViewById(R.id.ll_attribute).performClick();
        TextView name = viewer.findViewById(R.id.tv_info_name);
        // The details show the original file name given at upload.
        waitFor(() -> "lake.jpg".equals(name.getText().toString()));

        // without storage access the tap only asks for it
        viewer.findViewById(R.id.iv_download).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        // toast() gives "" when no toast has been shown, so this proves the tap produced no
        // message.
        assertEquals("", toast());

        // the original is downloaded into the gallery once storage may be written
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.iv_download).performClick();
        // tv_downloaded becomes visible when the download ends, and only then is the toast
        // checked.
        waitFor(() -> viewer.findViewById(R.id.tv_downloaded).getVisibility() == View.VISIBLE);
        assertTrue(toast(), toast().startsWith(viewer.getString(R.string.downloaded_to)));
    }
}
