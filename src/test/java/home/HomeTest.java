package home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.cloud.view.activity.BrivoTorActivity;
import com.mx.brivotor.module.gif.view.GifMainActivity;
import com.mx.brivotor.module.main.view.MainActivity;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.module.settings.view.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerTestBase;

/** Job 2: the home screen's tabs, its drawer and what each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().postSticky(Screens.emptyScan());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theTabsAndDrawerEntriesOpenTheirScreens() {
        CacheInfoTool.saveQyShowLocation(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager2 pager = main.findViewById(R.id.pager);
        assertArrayEquals(new String[]{"照片", "相册", "秋云"}, ((MainActivity.MainPagerAdapter) pager.getAdapter()).getTitles());
        List<String> tabs = Screens.texts(main.findViewById(R.id.tabs));
        assertEquals(List.of("照片", "相册", "秋云"), tabs);
        ListView menu = main.findViewById(R.id.lv_sliding_menu);
        assertEquals(List.of("GIF动态图编辑", "设置", "扫一扫"), menuTitles(menu));
        assertEquals("登录", Screens.texts(main.findViewById(R.id.ll_sliding_top)).get(0));

        assertEquals(GifMainActivity.class.getName(), open(main, menu, 0));
        assertEquals(SettingsActivity.class.getName(), open(main, menu, 1));
        // scanning needs an account
        assertEquals(LoginActivity.class.getName(), open(main, menu, 2));
        main.findViewById(R.id.ll_sliding_top).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchPicActivity.class.getName(), next(main));
    }

    @Test
    public void withTheCloudInTheDrawerItOpensTheCloudScreenForAnAccount() throws Exception {
        CacheInfoTool.saveQyShowLocation(1);
        registerAndLogIn("13500000005", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager2 pager = main.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        ListView menu = main.findViewById(R.id.lv_sliding_menu);
        assertEquals(List.of("秋云", "GIF动态图编辑", "设置", "扫一扫"), menuTitles(menu));
        assertEquals(BrivoTorActivity.class.getName(), open(main, menu, 0));
    }

    private static List<String> menuTitles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(((media.MenuItem) menu.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static String open(MainActivity main, ListView menu, int position) {
        menu.performItemClick(null, position, position);
        return next(main);
    }

    private static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }
}
