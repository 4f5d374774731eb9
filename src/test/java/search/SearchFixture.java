package search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.CursorLoader;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.module.upload.view.FileUploadActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.localpic.LocalPicLoader;
import app.localpic.adapter.PicGroupAdapter;
import app.util.PermissionUtils;
import local.FakeMediaStore;
import picture.album.PicDayGroup;
import ui.localpic.LocalPicSearchFragment;

/**
 * The device for the search and picker tests: pictures that MediaStore lists, scanned and announced
 * the way the home screen does (a sticky FileScanCompletedEvent), and the looks into the day-group
 * lists that the screens show.
 */
final class SearchFixture {

    private SearchFixture() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    /** The media library with storage access granted. */
    static void device() {
        FakeMediaStore.install();
        shadowOf(app()).grantPermissions(PermissionUtils.storagePermissions);
    }

    /** A camera picture taken at the given time; its file. */
    static File photo(String name, long takenMs) throws Exception {
        File camera = FakeMediaStore.dir("DCIM/Camera");
        FakeMediaStore.addPicture(app(), camera, name, takenMs, null, null);
        return new File(camera, name);
    }

    /** Runs the media scan as the home screen does and posts its result sticky. */
    static void announceScan() {
        LocalPicLoader loader = new LocalPicLoader((inSystem, outOfSystem, videos, summary, screenShots, gifs,
                located, dirs) -> EventBus.getDefault().postSticky(new FileScanCompletedEvent(inSystem, outOfSystem,
                videos, summary, screenShots, gifs, located, dirs)));
        CursorLoader cursorLoader = (CursorLoader) loader.onCreateLoader(0, null);
        loader.onLoadFinished(cursorLoader, cursorLoader.loadInBackground());
        loader.onLoaderReset(cursorLoader);
    }

    /**
     * Backs the files up through the upload screen, as the batch bar's backup does; the encode
     * name the server gave each path.
     */
    static Map<String, String> backUp(String... paths) throws Exception {
        FileUploadActivity upload = Robolectric.buildActivity(FileUploadActivity.class,
                new Intent(app(), FileUploadActivity.class)
                        .putStringArrayListExtra("file_path_list", new ArrayList<>(Arrays.asList(paths))))
                .setup().get();
        await(upload::isFinishing);
        Map<String, String> names = new HashMap<>();
        ArrayList<UploadSucFileBean> uploaded = shadowOf(upload).getResultIntent().getParcelableArrayListExtra("file_path_list");
        for (UploadSucFileBean file : uploaded) {
            names.put(file.getFilePath(), file.getEncodeName());
        }
        return names;
    }

    static void forget() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The picture view of one item in a day-group list (group row, then the item in its grid). */
    static View item(RecyclerView groups, int group, int child, int viewId) {
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        RecyclerView grid = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rv_pic);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(child).itemView.findViewById(viewId);
    }

    /** The day groups the local tab shows once the search has answered. */
    static List<PicDayGroup> localResults(SearchPicActivity activity) throws Exception {
        View page = tab(activity, LocalPicSearchFragment.class);
        await(() -> page.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        RecyclerView list = page.findViewById(R.id.rv_pics);
        return list.getAdapter() == null || page.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE
                ? new ArrayList<>() : ((PicGroupAdapter) list.getAdapter()).getList();
    }

    /** The page of the search screen's tab (device or cloud). */
    static View tab(SearchPicActivity activity, Class<? extends Fragment> kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    /** The text of the last toast (the app's toasts carry their own layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock too, until the condition holds (work and replies come from
     * other threads).
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
