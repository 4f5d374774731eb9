/*
 * Covers the two detail-page actions that need the picture on the server: writing a note and
 * sharing into a shared album. Setup logs a new account in and adds one picture, not yet backed
 * up. Each test reads the account, opens the page, clicks the action and accepts the backup
 * prompt. The backup is then run by hand: the upload screen is built from the intent the page
 * started, left to finish, and its result is handed back to the page. The note test then checks
 * the editor, the page and the stored note; the share test checks the toast and the album's
 * picture count.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.mx.brivotor.widget.PicListViewPager;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import account.UserInfoApi;
import album2.AlbumApiImpl;
import local.FakeMediaStore;
import pic.note.NoteDao;
import pic.note.NoteRecord;
import server.ServerTestBase;
import home.Screens;

/**
 * A note on a picture and a share into a shared album: each backs the picture up first when it
 * is not yet, then asks the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteAndShareTest extends ServerTestBase {

    /**
     * The Robolectric application, read once per test instance and used for the media store,
     * strings and the note DAO.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private LocalPicVo beach;

    @Before
    public void logInWithAPicture() throws Exception {
        // Both tests need a logged-in account, so registration and login run before the picture is
        // added.
        registerAndLogIn("13900001111", "secret1");
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        Uri uri = FakeMediaStore.addPicture(ctx, camera, "beach.jpg", System.currentTimeMillis(), null, null);
        beach = DetailFixture.vo(uri, new File(camera, "beach.jpg"));
    }

    /** The home screen reads the account (membership, capacity, shared albums) after a login. */
    private void readAccount() throws InterruptedException {
        // Waits for the success callback, so the account is already loaded when a test opens the
        // page.
        new UserInfoApi(listener(UserInfoApi.UserInfoListener.class)).queryInfo();
        await("onQueryUserInfoSuc");
    }

    /** The page's backup prompt was accepted: the upload screen runs and hands its result back. */
    private void backUpThroughTheUploadScreen(LocalPicDetailActivity activity) throws InterruptedException {
        // Relies on the backup prompt being the latest dialog shown when this is called.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The page starts the upload screen for a result; that request is reused below to build
        // the uploader and to deliver the result.
        ShadowActivity.IntentForResult upload = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileUploadActivity.class.getName(), upload.intent.getComponent().getClassName());
        // Robolectric only records started activities, so the upload screen is built and set up
        // here from the same intent.
        FileUploadActivity uploader = Robolectric.buildActivity(FileUploadActivity.class, upload.intent).setup().get();
        // Advances the main looper by one second so the uploader's posted work can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The uploader finishing marks the end of the upload; its result code and data are only
        // final after that.
        DetailFixture.await(uploader::isFinishing);
        ShadowActivity uploaded = shadowOf(uploader);
        // Hands the uploader's result back to the detail page as though it had returned from it,
        // which lets the page carry on with the pending action.
        shadowOf(activity).receiveResult(upload.intent, uploaded.getResultCode(), uploaded.getResultIntent());
        // The picture object the test holds reports it is backed up once the page has had the
        // result.
        assertTrue(beach.isBackuped());
    }

    @Test
    public void backsThePictureUpAndWritesItsNote() throws Exception {
        readAccount();
        LocalPicDetailActivity activity = DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{beach}), 0, 0);

        // not backed up yet: the page offers the backup first
        activity.findViewById(R.id.ll_note).performClick();
        backUpThroughTheUploadScreen(activity);

        // then the note editor opens by itself
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText content = editor.findViewById(R.id.et_content);
        assertNotNull(content);
        // The note text is later compared on the page and in the stored record.
        content.setText("在海边");
        editor.findViewById(R.id.tv_positive).performClick();
        // The editor closes once saving is done; the checks below depend on that.
        DetailFixture.await(() -> !editor.isShowing());

        // With a note saved, the note button's label turns into the edit-note string.
        assertEquals(ctx.getString(R.string.edit_note), ((TextView) activity.findViewById(R.id.tv_note)).getText().toString());
        PicListViewPager pager = activity.findViewById(R.id.vp);
        // Lets the pager refresh its page before it is searched by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Pages are tagged with their picture path, so this finds the beach page and reads the
        // note overlaid on it.
        assertEquals("在海边", ((TextView) pager.findViewWithTag(beach.getPicPath()).findViewById(R.id.tv_pic_note))
                .getText().toString());
        // The test expects the only saved note to be the first record, tied to the picture by its
        // encoded name.
        NoteRecord saved = NoteDao.getInstance(ctx).findAllNoteList().get(0);
        assertEquals(beach.getEncodeName(), saved.getEncodeName());
        assertEquals("在海边", saved.getNote());
    }

    @Test
    public void backsThePictureUpAndSharesItIntoASharedAlbum() throws Exception {
        // The album is created before the account is read, so the shared albums loaded with the
        // account include it.
        new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class)).createNorraNo("Family");
        assertEquals(0, retCode(await("onCreateNorraNoSuc")));
        readAccount();
        LocalPicDetailActivity activity = DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{beach}), 0, 0);

        activity.findViewById(R.id.ll_share).performClick();
        // The share button opens a popup window whose list holds the shared albums.
        RecyclerView albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_share_albums);
        RecyclerView.Adapter adapter = albums.getAdapter();
        // Row 0 is built and bound straight through the adapter and then clicked, choosing the
        // album created above.
        RecyclerView.ViewHolder family = adapter.createViewHolder(albums, adapter.getItemViewType(0));
        adapter.bindViewHolder(family, 0);
        family.itemView.performClick();
        // Sharing also needs the picture backed up first, so the same prompt and upload round trip
        // runs here.
        backUpThroughTheUploadScreen(activity);

        // The share finishes after the backup, so the test waits for the success toast.
        DetailFixture.await(() -> ctx.getString(R.string.share_to_album_suc).equals(Screens.lastToast()));
        new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class)).reqNorraNoList();
        NorraNoListResp list = await("onReqNorraNoListSuc");
        // Listing the albums again shows the shared album now holds one picture.
        assertEquals(1, list.getMyNorraNoList().get(0).getPicCount());
    }
}
