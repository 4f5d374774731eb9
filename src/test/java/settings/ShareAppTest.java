package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.settings.view.DownloadListActivity;
import com.mx.brivotor.module.settings.view.ShareAppActivity;
import com.mx.brivotor.module.shareapp.view.ShareAppListActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import account.UserSession;
import app.share.adapter.SharePopupWindow;
import app.share.model.ShareAppItem;

/** Job 6: share the app's link, and share pictures with an app picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    @Test
    public void theShareListShowsTheAppsThatTakeAPictureAndThePickedOneGetsIt() throws Exception {
        // Cleared before any file is shared, because this test's storage folders differ from those
        // cached by earlier tests.
        ServerSession.forgetFileProviderRoots();
        CustomApp app = CustomApp.getInstance();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (int i = 0; i < 11; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.app" + i;
            info.activityInfo.name = "com.example.app" + i + ".Send";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            info.nonLocalizedLabel = "应用" + i;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
        }
        // Three bytes are enough here: the file only has to exist for sharing.
        File pic = new File(app.getExternalFilesDir("file"), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[]{1, 2, 3});
        }

        // a screen offers the share popup for one picture: nine apps, then "more"
        DownloadListActivity host = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        SharePopupWindow popup = new SharePopupWindow(host, pic.getAbsolutePath(), false, true, null);
        popup.showMenu(host.getWindow().getDecorView());
        RecyclerView grid = popup.getContentView().findViewById(R.id.rv_items);
        // Ten cells: nine apps, with the "more" cell at position 9.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("更多方式", title(bind(grid, 9)));
        // A holder bound off-screen by bind() carries the adapter's click listener, so clicking
        // its container acts like tapping the cell.
        bind(grid, 9).itemView.findViewById(R.id.rl_container).performClick();
        Intent toList = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareAppListActivity.class.getName(), toList.getComponent().getClassName());

        // the other two are listed there; the one picked gets the picture
        ShareAppListActivity list = Robolectric.buildActivity(ShareAppListActivity.class, toList).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.rv_items);
        // Counts laid-out rows: the 11 − 9 = 2 apps that did not fit in the popup.
        assertEquals(2, rv.getChildCount());
        String picked = ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString();
        rv.getChildAt(1).findViewById(R.id.rl_container).performClick();
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // For a title such as "应用10", substring(2) gives "10", which yields
        // "com.example.app10.Send". This shows the send goes to the picked app's own activity.
        assertEquals("com.example.app" + picked.substring(2) + ".Send", sent.getComponent().getClassName());
        // The picture is handed over as a content Uri under the app's FileProvider authority, not
        // as a file path.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.mx.brivotor.fileProvider", stream.getAuthority());
        assertTrue(list.isFinishing());
    }

    /**
     * One app is registered, and the popup gets two picture URLs, of which only the first can be
     * downloaded. Sharing must still start an ACTION_SEND to that app.
     */
    @Test
    public void aPictureThatFailsToLoadStillLetsTheOthersBeShared() throws Exception {
        ServerSession.forgetFileProviderRoots();
        CustomApp app = CustomApp.getInstance();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.app";
        info.activityInfo.name = "com.example.app.Send";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        info.nonLocalizedLabel = "应用";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        // Set before sharing and cleared again in the finally block.
        UserSession.getInstance().setAccessToken("tok");
        // one picture is served, the other is gone
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = {1, 2, 3};
            boolean found = exchange.getRequestURI().getPath().endsWith("/a.jpg");
            // Paths ending in /a.jpg get 200 with the three bytes. Every other path gets 404, and
            // -1 means no response body is sent.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            DownloadListActivity host = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
            // Starts with an empty path list, so the two URLs set next are the only pictures to
            // share.
            SharePopupWindow popup = new SharePopupWindow(host, new ArrayList<String>(), false, true, null);
            popup.setPicUrlList(Arrays.asList(base + "/a.jpg", base + "/b.jpg"));
            popup.showMenu(host.getWindow().getDecorView());
            RecyclerView grid = popup.getContentView().findViewById(R.id.rv_items);
            bind(grid, 0).itemView.findViewById(R.id.rl_container).performClick();
            // Waits up to 500 × 20 ms while idling the main looper. peekNextStartedActivity does
            // not consume the intent, so getNextStartedActivity below still returns it.
            for (int i = 0; i < 500 && shadowOf(host).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent sent = shadowOf(host).getNextStartedActivity();
            assertNotNull(sent);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.example.app.Send", sent.getComponent().getClassName());
        } finally {
            server.stop(0);
            UserSession.getInstance().setAccessToken(null);
        }
    }

    /**
     * The list is held by the application object, not by the intent, so this checks that the
     * rebuilt activity reads it again after recreation.
     */
    @Test
    public void theShareListStillShowsTheAppsAfterTheScreenTurns() {
        ShareAppItem first = new ShareAppItem();
        first.setAppName("应用1");
        ShareAppItem second = new ShareAppItem();
        second.setAppName("应用2");
        CustomApp.getInstance().setMoreShareAppList(new ArrayList<>(Arrays.asList(first, second)));
        Intent intent = new Intent(CustomApp.getInstance(), ShareAppListActivity.class).putExtra("path", "/sdcard/a.jpg");
        ActivityController<ShareAppListActivity> controller =
                Robolectric.buildActivity(ShareAppListActivity.class, intent).setup();

        // recreate tears down the activity and builds a new one. controller.get() then returns the
        // new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = controller.get().findViewById(R.id.rv_items);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /**
     * Creates a holder of the right view type for the position and binds it without attaching it
     * to the grid. It therefore works whether or not the grid has laid-out children, and only the
     * holder's own views are reliable.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String title(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void sharingTheAppSendsItsStoreLink() {
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        // The QR image must be set as soon as the screen is set up.
        assertNotNull(((ImageView) share.findViewById(R.id.iv_qr)).getDrawable());
        ListView rows = share.findViewById(R.id.lv_items);
        // Row 0 is the share entry. It starts a chooser that wraps the real send intent, which is
        // read from EXTRA_INTENT.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the apk_down_info string followed by a market link for the app's
        // package id.
        assertEquals(share.getString(R.string.apk_down_info) + "market://details?id=com.mx.brivotor",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
