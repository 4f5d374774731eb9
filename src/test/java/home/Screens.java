package home;

import static org.robolectric.Shadows.shadowOf;

import android.content.CursorLoader;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.brivotor.R;

import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.widget.draglayout.homepage.HomepageDragLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import app.localpic.LocalPicLoadListener;
import app.localpic.LocalPicLoader;
import media.LocalMediaSummary;
import picture.album.PicDayGroup;

/** What the tests read off a screen, and the scan result the splash hands to the home screen. */
public final class Screens {

    private Screens() {
    }

    /** The texts of the shown TextViews, top to bottom in the view tree. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, false);
        return out;
    }

    /** The same, without those laid out off the screen (the pager's other pages). */
    public static List<String> textsOnScreen(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, true);
        return out;
    }

    private static void collect(View view, List<String> out, boolean onScreenOnly) {
        if (view.getVisibility() != View.VISIBLE || (onScreenOnly && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // a closed drawer lies under the page
            int from = onScreenOnly && view instanceof HomepageDragLayout
                    && ((HomepageDragLayout) view).getStatus() == HomepageDragLayout.STATUS_CLOSE ? 1 : 0;
            for (int i = from; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreenOnly);
            }
        }
    }

    /** The text of the last toast (the app's toasts are a layout with the message in it). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** A scan that found nothing, as the splash posts it without storage permission. */
    static FileScanCompletedEvent emptyScan() {
        return new FileScanCompletedEvent(new ArrayList<FileItem>(), new ArrayList<FileItem>(), new ArrayList<FileItem>(),
                new LocalMediaSummary(new ArrayList<PicDayGroup>(), 0, 0), new ArrayList<FileItem>(),
                new ArrayList<FileItem>(), new ArrayList<FileItem>(), new ArrayList<LocalBridaVanDir>());
    }

    /** The splash's scan of the device's media library, run the way its loader runs. */
    public static FileScanCompletedEvent scanOfTheDevice() {
        FileScanCompletedEvent[] event = new FileScanCompletedEvent[1];
        LocalPicLoader loader = new LocalPicLoader(new LocalPicLoadListener() {
            @Override
            public void onDataLoadCompleted(List<FileItem> inSystem, List<FileItem> outOfSystem, List<FileItem> videos,
                                            LocalMediaSummary summary, List<FileItem> screenShots, List<FileItem> gifs,
                                            List<FileItem> located, List<LocalBridaVanDir> folders) {
                event[0] = new FileScanCompletedEvent(inSystem, outOfSystem, videos, summary, screenShots, gifs, located, folders);
            }
        });
        CursorLoader cursorLoader = (CursorLoader) loader.onCreateLoader(0, null);
        loader.onLoadFinished(cursorLoader, cursorLoader.loadInBackground());
        return event[0];
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
