package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.mx.brivotor.R;
import com.mx.brivotor.events.NeedReqJoinMyNorraNoApplyMsgEvent;
import com.mx.brivotor.module.norrano.view.activity.InviteFriendActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the owner's invite page shows a QR code of code, expiry and album, and saves it to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends SharedAlbumTestBase {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(NeedReqJoinMyNorraNoApplyMsgEvent e) {
        events.add(e);
    }

    @Test
    public void theOwnersQrCodeHoldsCodeExpiryAndAlbumAndIsSaved() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        EventBus.getDefault().register(this);
        InviteFriendActivity page;
        try {
            page = openInvite(albumId);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        String text = qrText(page);
        assertTrue(text, text.matches("\\d{8}20\\d{12}" + albumId));
        // the owner's page asks the home screen to poll for the applications it may bring
        assertEquals(1, events.size());

        page.findViewById(R.id.ll_save).performClick();
        assertTrue(toast(), toast().startsWith("已保存至 "));
    }
}
