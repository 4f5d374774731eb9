/*
 * Runs the crop screen on the intent that the editor itself starts for a result, so the crop
 * screen gets whatever extras the editor puts in. The test picks the 1:1 ratio, applies it and
 * checks the rectangle returned. It then hands that result back to the editor and checks the
 * resolution label and the first preview frame.
 */
package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.gif.view.AutoPlayImageView;
import com.mx.brivotor.module.gif.view.GifCropActivity;
import com.mx.brivotor.module.gif.view.GifEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cropping from the editor: the crop screen's square frame comes back and the editor's frames take it. */
@RunWith(RobolectricTestRunner.class)
public class GifCropTest {

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    @Test
    public void squareCropReachesTheEditor() throws Exception {
        GifEditActivity editor = GifEditTest.open(GifFiles.make("crop.gif", 4, 120, 80, 100));
        editor.findViewById(R.id.tv_crop).performClick();
        // Takes the request the editor started, so the same intent can both build the crop screen
        // and later be answered.
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;

        GifCropActivity crop = Robolectric.buildActivity(GifCropActivity.class, cropIntent).setup().get();
        TextView apply = crop.findViewById(R.id.tv_apply);
        // A positive width on the preview means the crop screen has sized its picture.
        GifFiles.waitUntil(() -> crop.findViewById(R.id.apiv_gif).getLayoutParams().width > 0);
        // Apply stays disabled until a ratio is chosen.
        assertFalse(apply.isEnabled());
        crop.findViewById(R.id.tv_1_1).performClick();
        apply.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // the largest square of a 120 x 80 picture, in its middle
        assertEquals(20, result.getIntExtra("left", -1));
        // The square uses the full 80 px height, so top is 0 and left is (120 − 80) / 2 = 20.
        assertEquals(0, result.getIntExtra("top", -1));
        assertEquals(80, result.getIntExtra("width", -1));
        assertEquals(80, result.getIntExtra("height", -1));

        // The original request intent is passed back so the editor can match the result to its
        // request.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, result);
        TextView resolution = editor.findViewById(R.id.tv_gif_resolution);
        // The label now shows the 80 x 80 crop, not the 120 x 80 it loaded.
        assertEquals("80px × 80px", resolution.getText().toString());
        AutoPlayImageView preview = editor.findViewById(R.id.apiv_gif);
        assertEquals(80, preview.getBitmapList().get(0).getBmp().getWidth());
    }
}
