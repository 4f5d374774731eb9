/*
 * Opens the GIF menu, taps its crop tile and checks the picker request it starts: single-choice,
 * limited to image/gif. It then answers that request with a file Uri for a generated GIF and
 * checks that the menu starts the editor on that file's path in crop mode.
 */
package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.gif.view.GifEditActivity;
import com.mx.brivotor.module.gif.view.GifMainActivity;
import com.mx.brivotor.module.mediapicker.view.PicturesPickActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The GIF tool menu: a tile opens the picker for its kind of file, then its tool on the file picked. */
@RunWith(RobolectricTestRunner.class)
public class GifMenuTest {

    @Test
    public void cropTileOpensTheEditorInCropMode() throws Exception {
        GifMainActivity menu = Robolectric.buildActivity(GifMainActivity.class).setup().get();
        RecyclerView tiles = menu.findViewById(R.id.rv_items);
        // The menu has five tiles; position 2 is the crop tile.
        assertEquals(5, tiles.getAdapter().getItemCount());

        tiles.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(PicturesPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("image/gif", pick.getType());
        // The fallback of true means the menu must set the extra explicitly to false.
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        File gif = GifFiles.make("menu.gif", 2, 40, 30, 100);
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
        // The editor is started from work posted to the main looper, so it must run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(menu).getNextStartedActivity();
        assertEquals(GifEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(gif.getPath(), edit.getStringExtra("path"));
        // editMode 1 is crop; the rotate test uses 3.
        assertEquals(1, edit.getIntExtra("editMode", -1));
    }
}
