package detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.mx.brivotor.events.LocalPicDetailListEvent;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.upload.view.FileUploadActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import picture.album.PicDayGroup;

/** Pictures on the device as the lists hand them to the detail page, and the page opened on one. */
public final class DetailFixture {

    private DetailFixture() {
    }

    /** A picture or video of the media library as the list screens describe it. */
    static LocalPicVo vo(Uri uri, File file) {
        LocalPicVo vo = new LocalPicVo();
        vo.setUri(uri);
        vo.setPicPath(file.getAbsolutePath());
        vo.setPicName(file.getName());
        vo.setFileLen(file.length());
        vo.setLastModified(file.lastModified());
        return vo;
    }

    /** One day group per array, in order. */
    static List<PicDayGroup> groups(LocalPicVo[]... days) {
        List<PicDayGroup> groups = new ArrayList<>();
        for (LocalPicVo[] day : days) {
            PicDayGroup group = new PicDayGroup();
            group.setLocalPicVos(new ArrayList<>(Arrays.asList(day)));
            groups.add(group);
        }
        return groups;
    }

    /** Opens the page on one picture the way the album list does, and lets its information load. */
    static LocalPicDetailActivity open(List<PicDayGroup> groups, int grp, int child) {
        EventBus.getDefault().postSticky(new LocalPicDetailListEvent(groups, grp, child));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPicDetailActivity.class)
                .putExtra("picDetailPageEnter", 1);
        LocalPicDetailActivity activity = Robolectric.buildActivity(LocalPicDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /**
     * Turns the pager to a page as a swipe does: a smooth scroll, its frames run until it settles
     * (nothing draws here, so each frame's scroll step is called by hand).
     */
    static void swipeTo(ViewPager pager, int page) {
        pager.setCurrentItem(page, true);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Uploads files through the upload screen, as the backup buttons do, until it closes. */
    public static void upload(File... files) throws InterruptedException {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileUploadActivity.class)
                .putStringArrayListExtra("file_path_list", paths);
        FileUploadActivity uploader = Robolectric.buildActivity(FileUploadActivity.class, intent).setup().get();
        await(uploader::isFinishing);
    }

    /**
     * Runs the main looper, its clock moving with the wall clock, until the condition holds
     * (network replies and workers land there); fails after ten seconds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
