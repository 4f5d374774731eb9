/*
 * Before the app starts, a user registers and logs in, creates one shared album and uploads IMG_1,
 * so the recent list marks IMG_1 as backed up. The test chooses IMG_2 for upload and checks the
 * single path passed on. It then shares IMG_1 and IMG_2 into the album: the new picture goes
 * through the upload screen first, that screen's result is fed back, and the album must then
 * report two pictures.
 */
package local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import album2.AlbumApiImpl;
import detail.DetailFixture;
import home.Screens;

/** Chosen pictures of an album handed to the upload, and a backed-up and a new one shared into a shared album. */
@RunWith(RobolectricTestRunner.class)
public class BatchUploadShareTest extends AlbumsTabBase {

    @Override
    void beforeStart() throws Exception {
        // This runs inside the base setup before the scan and the home screen, so the account, the
        // album and the backup already exist when the screens load.
        registerAndLogIn("13700000031", "secret1");
        new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class)).createNorraNo("Family");
        // The test goes on only when album creation returned code 0.
        assertEquals(0, retCode(await("onCreateNorraNoSuc")));
        DetailFixture.upload(new File(camera, "IMG_1.jpg"));
    }

    /**
     * The backed-up mark is a sibling of the picture in its cell, so it is looked up from the
     * picture's parent.
     */
    private static View backupMark(View cell) {
        return ((View) cell.getParent()).findViewById(R.id.v_backuped_flag);
    }

    @Test
    public void aNewPictureGoesToTheUploadAndABackedUpAndANewOneIntoTheSharedAlbum() throws Exception {
        Screens.waitFor(() -> albums().contains("最近项目"));
        Activity recent = open(main, main.findViewById(R.id.rv_albums), "最近项目");
        // Three cells, the two camera pictures and the video, matching the count of 3 on the
        // albums tab.
        Screens.waitFor(() -> cells(recent.findViewById(R.id.rv_pics), R.id.iv_pic).size() == 3);
        // newest first: IMG_1 (backed up), IMG_2, the video
        List<View> pictures = cells(recent.findViewById(R.id.rv_pics), R.id.iv_pic);
        // The backed-up mark appears once the backup state has loaded, so the test waits for it on
        // IMG_1 only.
        Screens.waitFor(() -> backupMark(pictures.get(0)).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, backupMark(pictures.get(1)).getVisibility());

        // Only IMG_2 is chosen, so the upload is handed exactly its path.
        pictures.get(1).performLongClick();
        recent.findViewById(R.id.ll_upload).performClick();
        // The upload is started for a result; the intent is read from that record.
        Intent upload = shadowOf(recent).getNextStartedActivityForResult().intent;
        assertEquals(FileUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(List.of(new File(camera, "IMG_2.jpg").getAbsolutePath()), upload.getStringArrayListExtra("file_path_list"));

        // A long click on IMG_1 and a tap on IMG_2's check box choose the two pictures for the
        // share.
        cells(recent.findViewById(R.id.rv_pics), R.id.iv_pic).get(0).performLongClick();
        cells(recent.findViewById(R.id.rv_pics), R.id.iv_chk).get(1).performClick();
        recent.findViewById(R.id.ll_share).performClick();
        RecyclerView albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_share_albums);
        // A holder for position 0, the one album created before start, is created and bound by
        // hand, and its row is clicked without waiting for the list to lay out.
        RecyclerView.Adapter adapter = albums.getAdapter();
        RecyclerView.ViewHolder family = adapter.createViewHolder(albums, adapter.getItemViewType(0));
        adapter.bindViewHolder(family, 0);
        family.itemView.performClick();
        // the new one is backed up first; the share goes on with both when the upload returns
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The backup of the new picture is started for a result; that upload screen is built from
        // the intent, run until it finishes, and its result code and intent are handed back to the
        // recent screen.
        ShadowActivity.IntentForResult backup = shadowOf(recent).getNextStartedActivityForResult();
        FileUploadActivity uploader = Robolectric.buildActivity(FileUploadActivity.class, backup.intent).setup().get();
        Screens.waitFor(uploader::isFinishing);
        shadowOf(recent).receiveResult(backup.intent, shadowOf(uploader).getResultCode(), shadowOf(uploader).getResultIntent());
        // The share finishes after the upload's result comes back, so the test waits for the
        // success toast.
        Screens.waitFor(() -> app.getString(R.string.share_to_album_suc).equals(Screens.lastToast()));
        new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class)).reqNorraNoList();
        NorraNoListResp list = await("onReqNorraNoListSuc");
        // Two pictures in the album: IMG_1, backed up before start, and IMG_2, uploaded during the
        // share.
        assertEquals(2, list.getMyNorraNoList().get(0).getPicCount());
    }
}
