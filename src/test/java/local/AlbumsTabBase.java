/*
 * Common setup for the albums-tab tests. It grants storage and media-location permission, puts six
 * files into the media library and one favourite record for the chat folder's JPEG, posts a device
 * scan as a sticky event, and starts the home screen on its second page. Subclasses hook in
 * through installMediaStore, to use another provider, and beforeStart, for work done before the
 * scan. The helpers find views by id or by text in tree order and follow a tap to the activity it
 * starts.
 */
package local;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.mx.brivotor.R;
import com.mx.brivotor.module.main.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import collect.CollectRec;
import collect.CollectRecManager;
import home.Screens;
import server.ServerTestBase;

/**
 * The home screen on a device with camera pictures (two with GPS), a video, a screenshot and a chat
 * folder with a GIF, one of its pictures a favourite; the albums tab shown. One test a class, as the
 * app keeps its databases in static fields.
 */
@Config(qualifiers = "h1200dp")
abstract class AlbumsTabBase extends ServerTestBase {

    /**
     * The Robolectric application, used for permissions, the media library and the favourite
     * records.
     */
    final Application app = RuntimeEnvironment.getApplication();
    File camera;
    File chat;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // ACCESS_MEDIA_LOCATION is granted with storage so that the GPS positions in the two
        // camera pictures' EXIF can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_MEDIA_LOCATION);
        installMediaStore();
        camera = FakeMediaStore.dir("DCIM/Camera");
        // Ages are counted back from now: the camera files are 1 to 3 days old, the screenshot 40
        // days and the chat files 50 and 60 days. The newest-first order the tests expect follows
        // from these gaps.
        long day = 24 * 3600_000L;
        long now = System.currentTimeMillis();
        // Signed latitude and longitude in degrees; these two are the only pictures that have a
        // position.
        FakeMediaStore.addPicture(app, camera, "IMG_1.jpg", now - day, 39.915, 116.404);
        FakeMediaStore.addPicture(app, camera, "IMG_2.jpg", now - 2 * day, 31.2304, 121.4737);
        FakeMediaStore.addVideo(app, camera, "VID_1.mp4", now - 3 * day, 4000);
        FakeMediaStore.addPicture(app, FakeMediaStore.dir("Pictures/Screenshots"), "shot.png", now - 40 * day, null, null);
        chat = FakeMediaStore.dir("Pictures/Chat");
        FakeMediaStore.addPicture(app, chat, "a.jpg", now - 50 * day, null, null);
        FakeMediaStore.addPicture(app, chat, "b.gif", now - 60 * day, null, null);
        // The favourite is keyed by a.jpg's absolute path, with the current time as its id string.
        CollectRecManager.getInstance(app).addRec(Collections.singletonList(
                new CollectRec(String.valueOf(now), new File(chat, "a.jpg").getAbsolutePath(), "a.jpg")));
        // Runs after the files exist but before the scan is posted and the home screen is built,
        // so whatever it sets up is in place when they run.
        beforeStart();
        // scanOfTheDevice runs the loader on this thread, so the sticky event is already posted
        // when the activity is created.
        EventBus.getDefault().postSticky(Screens.scanOfTheDevice());

        // setup takes the activity through create, start and resume. The pager is then moved to
        // item 1 without animation, so that page is shown at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) main.findViewById(R.id.pager)).setCurrentItem(1, false);
    }

    void installMediaStore() {
        // The plain provider by default; BatchActionsTest overrides this to install another.
        FakeMediaStore.install();
    }

    /** What happened on the device before the app starts. */
    void beforeStart() throws Exception {
    }

    @After
    public void tearDown() {
        // Removes the sticky scan posted in setUp.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The views of the id under root, in the order shown. */
    static List<View> cells(View root, int id) {
        // The walk is depth-first pre-order, which for these lists is the order of the cells on
        // screen.
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        // A match is still descended into, so views with the same id nested inside it are also
        // collected.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    List<String> albums() {
        // Uses texts, not textsOnScreen, so rows scrolled out of view still count if they are
        // visible and bound.
        return Screens.texts(main.findViewById(R.id.rv_albums));
    }

    /** Taps the text (or the cell that holds it) under root, and gives the screen it starts, running. */
    static Activity open(Activity from, View root, String text) {
        // The first TextView whose whole text equals the given text, in depth-first order.
        View view = textView(root, text);
        // The cell, not its label, usually holds the listener, so the walk climbs parents until it
        // finds a clickable one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The intent the tap started is consumed here and used to build that screen with its
        // extras, run through resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(intentClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> intentClass(Intent intent) {
        try {
            // The class is resolved from the intent's component name; an unknown name fails the
            // test as an assertion.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View textView(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
