package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mx.brivotor.R;
import com.mx.brivotor.events.NeedReqJoinMyNorraNoApplyMsgEvent;
import com.mx.brivotor.module.norrano.view.activity.InviteFriendActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the owner's invite page shows a QR code of code, expiry and album, and saves it to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends SharedAlbumTestBase {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(NeedReqJoinMyNorraNoApplyMsgEvent e) {
        events.add(e);
    }

    /** The text the QR code on the page holds, read back with ZXing. */
    static String qrText(InviteFriendActivity page) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The owner's invite page once its QR code is shown. */
    InviteFriendActivity openInvite(int albumId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)
                .putExtra("albumInfo", albumVo(albumId));
        InviteFriendActivity page = Robolectric.buildActivity(InviteFriendActivity.class, intent).setup().get();
        ImageView qr = page.findViewById(R.id.iv_qr);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        return page;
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

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }
}
