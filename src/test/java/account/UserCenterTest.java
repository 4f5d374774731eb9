/*
 * Logs in a newly registered account, opens UserCenterActivity and checks the profile and capacity
 * it shows. It then drives the nick-name editor, the avatar picker and crop, and the reset to the
 * default avatar. Each screen is chained by hand: the intent started for result is read from the
 * shadow, the next activity is built from it, and its result goes back through receiveResult. An
 * Events object on the default EventBus collects the uploaded avatar URL and is unregistered in
 * finally. Saved values are checked in UserPrefs as well as on screen.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.UploadAvatarEvent;
import com.mx.brivotor.module.account.view.activity.EditNickNameActivity;
import com.mx.brivotor.module.account.view.activity.UserCenterActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.prefs2.UserPrefs;
import app.util.PhoneUtils;
import local.FakeMediaStore;

/**
 * Job 4: the account centre shows the profile and capacity from the user info, saves a nick name,
 * uploads a picked and cropped avatar and restores the default one.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AccountTestSupport {

    public static class Events {
        /**
         * Stays null until an UploadAvatarEvent arrives, which is what the avatar wait below tests
         * for.
         */
        String avatarUrl;

        @Subscribe
        public void onUploadAvatar(UploadAvatarEvent e) {
            avatarUrl = e.getAvatarUrl();
        }
    }

    @Test
    public void profileNickNameAndAvatar() throws Exception {
        registerAccount("13800000006", "secret1");
        logIn("13800000006", "secret1");
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
            // Runs main-looper work due in the next 300 ms, so the profile fields filled after
            // setup are in place before they are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The account line shows the number as PhoneUtils.encryptPhoneNum renders it, not the
            // raw digits.
            assertEquals(PhoneUtils.encryptPhoneNum("13800000006"), text(center, R.id.tv_user_acc));
            // A new account reports 1.0GB total and 0B used.
            assertEquals("1.0GB", text(center, R.id.tv_total_capacity));
            assertEquals("0B", text(center, R.id.tv_used_capacity));

            // nick name
            clickItem(center, R.id.lv_top_items, 0);
            // Row 0 of the top list starts the nick-name editor for result.
            ShadowActivity.IntentForResult toNick = shadowOf(center).getNextStartedActivityForResult();
            EditNickNameActivity nick = Robolectric.buildActivity(EditNickNameActivity.class, toNick.intent)
                    .setup().get();
            type(nick, R.id.et_nick_name, "Pine");
            click(nick, R.id.tv_save);
            await(nick::isFinishing);
            // The editor's own result code and intent are passed on, so the centre gets exactly
            // what the editor returned.
            shadowOf(center).receiveResult(toNick.intent, shadowOf(nick).getResultCode(),
                    shadowOf(nick).getResultIntent());
            assertEquals("Pine", text(center, R.id.tv_user_acc));
            assertEquals("Pine", UserPrefs.pickNickName());

            // avatar: pick a picture, crop it, upload it
            clickItem(center, R.id.lv_top_items, 1);
            // Position 0 of the avatar menu starts the picker for result.
            chooseMenuItem(0);
            ShadowActivity.IntentForResult toPick = shadowOf(center).getNextStartedActivityForResult();
            // Answering the picker with a MediaStore content Uri makes the centre start the crop
            // next.
            shadowOf(center).receiveResult(toPick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
            ShadowActivity.IntentForResult toCrop = shadowOf(center).getNextStartedActivityForResult();
            assertEquals(UCrop.REQUEST_CROP, toCrop.requestCode);
            // Only create() is run; the next check shows the crop screen has already set RESULT_OK
            // by then.
            UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop.intent).create().get();
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            shadowOf(center).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
            // The upload runs asynchronously, so this waits until the subscriber has received the
            // URL.
            await(() -> events.avatarUrl != null);
            // The URL points under the test server's /avatar/ path.
            assertTrue(events.avatarUrl.startsWith(server.url() + "/avatar/"));
            assertEquals(events.avatarUrl, UserPrefs.pickUserAvatar());

            // the menu now offers the default avatar back
            clickItem(center, R.id.lv_top_items, 1);
            // Position 2 is the default-avatar entry, and a confirmation dialog follows it.
            chooseMenuItem(2);
            confirmDialog();
            // Back on the default means no avatar URL is stored.
            await(() -> UserPrefs.pickUserAvatar() == null);
        } finally {
            // Unregistered even on failure, so later tests do not deliver events to this object.
            EventBus.getDefault().unregister(events);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the latest dialog, so it must run right after the menu opens. getView builds a row for
     * performItemClick, and the idle runs the work the click posts.
     */
    private static void chooseMenuItem(int position) {
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.lv_items);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera picture in MediaStore: the content:// address the picker hands back. */
    private static Uri picture() throws Exception {
        // The fake store is installed before each picture is added.
        FakeMediaStore.install();
        return FakeMediaStore.addPicture(RuntimeEnvironment.getApplication(), FakeMediaStore.dir("DCIM/Camera"),
                "photo.jpg", System.currentTimeMillis(), null, null);
    }
}
