/*
 * Tests the wallpaper screen reached from the picture detail page. The first test follows the
 * intent from the detail page's wallpaper button to the set screen, clicks set and checks the busy
 * label. Once done it checks the system wallpaper bitmap, the done label and the enabled button.
 * The second test opens the set screen straight on a file of bytes that decode to nothing. It
 * checks that no wallpaper is set and the button returns to its usual label, still enabled. Both
 * wait by polling the loading view while idling the main looper.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.wallpaper.view.SetWallpaperActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import local.FakeMediaStore;

/** Setting a picture as the wallpaper: from the detail page to the preview, then the set. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void setsThePictureAsWallpaperAndFreesTheButton() throws Exception {
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        Uri uri = FakeMediaStore.addPicture(RuntimeEnvironment.getApplication(), camera, "sea.jpg",
                System.currentTimeMillis(), null, null);
        LocalPicVo sea = DetailFixture.vo(uri, new File(camera, "sea.jpg"));
        LocalPicDetailActivity detail = DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{sea}), 0, 0);
        // The wallpaper button starts the set screen with the picture's path as the "path" extra.
        detail.findViewById(R.id.ll_wallpaper).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(sea.getPicPath(), intent.getStringExtra("path"));
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
        TextView tvSet = activity.findViewById(R.id.tv_set);

        tvSet.performClick();
        // Right after the click the button shows its busy label.
        assertEquals("正在设置...", tvSet.getText().toString());
        View loading = activity.findViewById(R.id.pb_loading);
        // Polls up to 200 times, 10 ms apart, about two seconds, idling the main looper each time
        // so work posted back to it can run; it stops as soon as the loading view is no longer
        // visible.
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Robolectric's wallpaper shadow holds the set bitmap, which keeps the picture's 32 by 24
        // size.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(32, wallpaper.getWidth());
        assertEquals(24, wallpaper.getHeight());
        // After setting, the button shows the done label and is enabled again.
        assertEquals("已设置", tvSet.getText().toString());
        assertTrue(tvSet.isEnabled());
    }

    @Test
    public void aPictureThatCannotBeReadIsNotSetAndFreesTheButton() throws Exception {
        // Four bytes that form no picture.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // as on a phone, bytes that are no picture decode to nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The set screen is opened directly with the broken file's path, without the detail page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetWallpaperActivity.class)
                .putExtra("path", broken.getPath());
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
        TextView tvSet = activity.findViewById(R.id.tv_set);

        tvSet.performClick();
        View loading = activity.findViewById(R.id.pb_loading);
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // No system wallpaper is set, and the button returns to its usual label, still enabled.
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(activity.getString(R.string.detail_set_wallpaper), tvSet.getText().toString());
        assertTrue(tvSet.isEnabled());
    }
}
