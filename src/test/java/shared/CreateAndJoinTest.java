/*
 * Tests creating shared albums from the cloud tab within each account level's cap, and joining an
 * album by scanning its invite code. The tab is opened with cloudTab(), which waits until its
 * first album load has finished. The "+" menu is driven by position: 0 creates an album and 1
 * scans a code. Member level, paid period and account status are changed in preferences during the
 * tests and reset after each. A scan is faked by granting the camera permission and returning a
 * result with the scanned text to the tab.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.zxing.CameraScan;
import com.mx.brivotor.R;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.module.cloud.view.activity.BrivoTorActivity;
import com.mx.brivotor.module.norrano.view.activity.InviteFriendActivity;
import com.mx.brivotor.module.norrano.view.activity.MomentListActivity;
import com.mx.brivotor.module.qrcode.view.QrCaptureActivity;
import com.mx.brivotor.net.bean.resp.norrano.QueryMyNorraNoJoinApplyListResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.norrano.api.JoinApplyApiImpl;
import app.prefs2.UserPrefs;

/** Jobs 1 and 2 from the cloud tab: creating a shared album within the caps, and joining one by its QR code. */
@RunWith(RobolectricTestRunner.class)
public class CreateAndJoinTest extends SharedAlbumTestBase {

    @After
    public void putBack() {
        UserPrefs.saveMemberLevel(0);
        UserPrefs.saveIsInActiveTime(0);
        UserPrefs.saveAccountStatus(0);
    }

    private static BrivoTorActivity cloudTab() throws Exception {
        BrivoTorActivity host = Robolectric.buildActivity(BrivoTorActivity.class).setup().get();
        // The load is done once the grid has an adapter and either the empty-state tip is visible
        // or there is at least one card. This covers users with and without albums.
        waitFor(() -> ((RecyclerView) host.findViewById(R.id.rv_share_albums)).getAdapter() != null
                && (host.findViewById(R.id.tv_share_album_tip).getVisibility() == View.VISIBLE
                || ((RecyclerView) host.findViewById(R.id.rv_share_albums)).getAdapter().getItemCount() > 0));
        return host;
    }

    /** Opens the shared-album "+" menu and picks an entry by position. */
    private static void menu(BrivoTorActivity host, int position) {
        // Clicking "+" opens a popup. The newest one recorded by the shadow application is that
        // menu.
        host.findViewById(R.id.ll_create_share_album).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, position, position);
    }

    private static int cards(BrivoTorActivity host) {
        return ((RecyclerView) host.findViewById(R.id.rv_share_albums)).getAdapter().getItemCount();
    }

    @Test
    public void sharedAlbumsAreCreatedWithinTheMembersCap() throws Exception {
        twoUsers();
        // Nine albums exist before the tab opens, so the first create below tests the cap for a
        // free account.
        for (int i = 1; i <= 9; i++) {
            createAlbum("Album " + i);
        }
        BrivoTorActivity host = cloudTab();
        waitFor(() -> cards(host) == 9);

        // a free account is offered the upgrade
        menu(host, 0);
        // A free account at nine albums gets an upgrade offer instead of the name dialog.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.reg_acc_upgrade_share_album_tip),
                ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        offer.dismiss();

        // a general member in the paid period creates the tenth
        UserPrefs.saveMemberLevel(1);
        UserPrefs.saveIsInActiveTime(1);
        menu(host, 0);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_name)).setText("Family");
        create.findViewById(R.id.tv_positive).performClick();
        waitFor(() -> cards(host) == 10);
        // its card opens the album's moments
        RecyclerView grid = host.findViewById(R.id.rv_share_albums);
        // The grid is measured and laid out at 1080 × 4000 so that a holder exists for position 9.
        // Without a layout, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        Intent moments = shadowOf(host).getNextStartedActivity();
        assertEquals(MomentListActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals("Family", moments.<CloudNorraNoVo>getParcelableExtra("albumInfo").getAlbumName());

        // and is stopped at ten
        menu(host, 0);
        // At ten the member also gets an upgrade message, filled in with the cap 10.
        assertEquals(host.getString(R.string.gen_mem_upgrade_share_album_tip, 10),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // a closed account gets no menu at all
        UserPrefs.saveAccountStatus(3);
        // The latest popup is kept so that an unchanged reference proves no menu opened for status
        // 3.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.findViewById(R.id.ll_create_share_album).performClick();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(host.getString(R.string.account_status_closed), toast());
    }

    /** Scans a text from the tab's menu: the camera screen opens and hands the text back. */
    private static void scan(BrivoTorActivity host, String text) {
        // With the camera permission already granted, menu entry 1 starts the capture screen
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu(host, 1);
        Intent capture = shadowOf(host).getNextStartedActivity();
        assertEquals(QrCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Hands the scanned text back to the tab as the capture screen's OK result.
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, text));
    }

    @Test
    public void aFriendScansTheInviteAndApplies() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        InviteFriendActivity invite = openInvite(albumId);
        String text = qrText(invite);

        // the owner's own album is refused
        BrivoTorActivity ownersTab = cloudTab();
        waitFor(() -> cards(ownersTab) == 1);
        // The owner scanning their own invite is refused in a dialog.
        scan(ownersTab, text);
        assertEquals(ownersTab.getString(R.string.cannot_join_myself_share_album),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        logIn(FRIEND, PWD);
        BrivoTorActivity tab = cloudTab();
        // an expired code is refused before anything is asked
        Dialog shown = ShadowDialog.getLatestDialog();
        // Keeps the first eight characters of the real text and replaces the rest with a fixed
        // 14-digit stamp plus the album id. The tab rejects this code as expired.
        scan(tab, text.substring(0, 8) + "20230101000000" + albumId);
        assertEquals(tab.getString(R.string.invite_code_expired), toast());
        // The newest dialog is the same one as before the scan, so no dialog was opened.
        assertEquals(shown, ShadowDialog.getLatestDialog());

        // the code is looked up (10062): the album is named, and the application goes out (10060)
        scan(tab, text);
        // Waits for a new dialog that has an album-name view, which is the apply dialog shown
        // after the lookup.
        waitFor(() -> ShadowDialog.getLatestDialog() != shown
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_name) != null);
        Dialog apply = ShadowDialog.getLatestDialog();
        assertEquals("Family", ((TextView) apply.findViewById(R.id.tv_album_name)).getText().toString());
        apply.findViewById(R.id.tv_positive).performClick();
        waitFor(() -> tab.getString(R.string.sended_join_apply).equals(toast()));

        logIn(OWNER, PWD);
        // Back as the owner, the pending applications are read from the server and the friend is
        // the first applicant.
        new JoinApplyApiImpl(listener(JoinApplyApiImpl.JoinApplyListener.class)).queryMyNorraNoJoinApplyInfo();
        QueryMyNorraNoJoinApplyListResp pending = await("onQueryMyNorraNoJoinApplyInfoSuc");
        assertEquals(friendId, pending.getList().get(0).getApplyUserInfo().getUserId());
    }

    @Test
    public void leavingTheTabBeforeTheCodeIsLookedUpOpensNoDialogOnIt() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        String text = qrText(openInvite(albumId));
        logIn(FRIEND, PWD);
        BrivoTorActivity tab = cloudTab();
        scan(tab, text);
        Dialog shown = ShadowDialog.getLatestDialog();
        // the friend goes back while the lookup (10062) is still out
        tab.findViewById(R.id.ib_back).performClick();
        // A fixed wait of 200 × 10 ms idling the looper, because the expected outcome is that
        // nothing happens, so there is no condition to wait for.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
