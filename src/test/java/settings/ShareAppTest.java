package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.settings.view.ShareAppActivity;
import com.mx.brivotor.module.shareapp.view.ShareAppListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.share.model.ShareAppItem;

/** Job 6: share the app's link, and share pictures with an app picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    @Test
    public void theListShowsTheAppsThatCanShareAndThePickedOneGetsThePicture() throws Exception {
        ServerSession.forgetFileProviderRoots();
        CustomApp app = CustomApp.getInstance();
        File pic = new File(app.getExternalFilesDir("file"), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[]{1, 2, 3});
        }
        app.setMoreShareAppList(new ArrayList<>(Arrays.asList(
                item("邮件", "com.example.mail", "com.example.mail.Compose"),
                item("笔记", "com.example.notes", "com.example.notes.Import"))));
        Intent start = new Intent().putStringArrayListExtra("file_path_list",
                new ArrayList<>(Arrays.asList(pic.getAbsolutePath())));
        ShareAppListActivity list = Robolectric.buildActivity(ShareAppListActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.rv_items);
        assertEquals(2, rv.getChildCount());
        assertEquals("笔记", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        rv.getChildAt(1).findViewById(R.id.rl_container).performClick();
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.notes.Import", sent.getComponent().getClassName());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.mx.brivotor.fileProvider", stream.getAuthority());
        assertTrue(list.isFinishing());
    }

    @Test
    public void sharingTheAppSendsItsStoreLink() {
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.iv_qr)).getDrawable());
        ListView rows = share.findViewById(R.id.lv_items);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(share.getString(R.string.apk_down_info) + "market://details?id=com.mx.brivotor",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static ShareAppItem item(String name, String pkg, String launcher) {
        ShareAppItem item = new ShareAppItem();
        item.setAppName(name);
        item.setIcon(new ColorDrawable(0xFF1E88E5));
        item.setPackageName(pkg);
        item.setLauncherName(launcher);
        return item;
    }
}
