package rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import androidx.databinding.DataBindingUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data-binding runtime reaches the app's binding mapper and the mappers it collects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {

    @Test
    public void runtimeAsksTheAppMapper() {
        // id 0 is the one name the app's mapper knows
        assertEquals("_all", DataBindingUtil.convertBrIdToString(0));
        // a layout that no mapper binds is shown, with no binding
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(DataBindingUtil.setContentView(activity, android.R.layout.simple_list_item_1));
        assertNotNull(activity.findViewById(android.R.id.text1));
    }
}
