/*
 * Tests the moment list page: loading ten moments at a time, passing another member's picture note
 * on to the viewer, and removing moments. open builds the page with the album and a one-name list
 * and waits for the first rows. friendSharesANote logs in as the friend, uploads and shares one
 * picture and stores a note on it, then logs the owner back in, so later steps act as the owner.
 * The removal test also deletes the owner's own picture from every shared album and checks the
 * server's moment list directly.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.NorraNoPicDetailListEvent;
import com.mx.brivotor.module.norrano.view.activity.MomentListActivity;
import com.mx.brivotor.module.norrano.view.activity.SharePicDetailActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMomentListResp;
import com.mx.brivotor.net.bean.resp.pic.EditNorreRiaResp;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.norrano.MomentListAdapter;
import app.norrano.api.MomentApiImpl;
import app.norrano.api.PicShareApiImpl;
import app.norrano.api.SharedPicInfo;
import pic.note2.NoteApiImpl;

/** Job 5: the moment list pages by ten, carries the notes of others' pictures, and loses removed moments. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest extends SharedAlbumTestBase {

    private MomentListActivity open(int albumId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentListActivity.class)
                .putExtra("albumInfo", albumVo(albumId))
                .putStringArrayListExtra("norraNoNameList", new ArrayList<>(Collections.singletonList("Family")));
        MomentListActivity page = Robolectric.buildActivity(MomentListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_moment);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return page;
    }

    /** The friend shares one picture with a note; gives its encode name. The owner is logged in again. */
    private String friendSharesANote(int albumId, String note) throws Exception {
        logIn(FRIEND, PWD);
        // upload returns the encode name, which both share and editNote identify the picture by.
        String en = upload(picture("friend.jpg", 0xFF33AA55));
        share(albumId, en);
        new NoteApiImpl(listener(NoteApiImpl.NoteApiListener.class)).editNote(en, note);
        // A retCode of 0 is the success value every helper here checks.
        assertEquals(0, retCode(this.<EditNorreRiaResp>await("onEditNoteSuc")));
        logIn(OWNER, PWD);
        return en;
    }

    @Test
    public void momentsComeTenAPageAndOthersPicturesCarryTheirNotes() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendJoins(albumId);
        // Each picture is shared on its own, making ten moments. The colours differ by steps of
        // 0x101010, e.g. i = 2 gives 0xFF202020.
        for (int i = 0; i < 10; i++) {
            share(albumId, upload(picture("own" + i + ".jpg", 0xFF000000 + i * 0x101010)));
        }
        // The friend's moment is the eleventh and the newest, so it falls on the first page and
        // pushes the oldest of the owner's onto the second.
        friendSharesANote(albumId, "at the lake");

        MomentListActivity page = open(albumId);
        RecyclerView list = page.findViewById(R.id.rv_moment);
        // ten moments and the footer; the friend's is the newest
        assertEquals(11, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        // FRIEND.substring(7) is "0002", the last four digits of the friend's number, which the
        // name shown ends with.
        assertTrue(name.getText().toString(), name.getText().toString().endsWith(FRIEND.substring(7)));

        // the friend's note comes from the file service (10218) and goes with the picture to the viewer
        View picture = list.getChildAt(0).findViewById(R.id.iv_1);
        // The note arrives asynchronously, so each try clicks again and takes the sticky event the
        // click posts. Removing the event lets the next try read a fresh one until it carries the
        // note.
        waitFor(() -> {
            picture.performClick();
            NorraNoPicDetailListEvent event = EventBus.getDefault().removeStickyEvent(NorraNoPicDetailListEvent.class);
            SharedPicInfo pic = event.getNorraNoPicsVo().getNorraNoPicVos().get(0);
            return pic.getNote() != null && "at the lake".equals(pic.getNote().getNote());
        });
        // The click also starts the viewer; the first recorded start is checked.
        assertEquals(SharePicDetailActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the eleventh moment comes with the next, shorter page: the last one
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The second page held fewer than ten moments, so the adapter marks loading as complete.
        assertTrue(((MomentListAdapter) list.getAdapter()).isAllMomentDataLoadCompleted());
    }

    @Test
    public void theCreatorRemovesAMembersMomentAndAPictureDeletedForGoodLeavesTheAlbum() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendJoins(albumId);
        String mine = upload(picture("own.jpg", 0xFF3366CC));
        share(albumId, mine);
        friendSharesANote(albumId, "hi");

        MomentListActivity page = open(albumId);
        RecyclerView list = page.findViewById(R.id.rv_moment);
        // Two moments and the footer.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is the friend's newer moment; the creator sees a remove button on it.
        TextView remove = list.getChildAt(0).findViewById(R.id.tv_rmv);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // After the removal is confirmed, only the owner's moment and the footer remain.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // the owner deletes his own picture for good: it leaves every shared album first (10066)
        PicShareApiImpl pics = new PicShareApiImpl(listener(PicShareApiImpl.PicShareListener.class));
        pics.removePicFromAllNorraNo(Collections.singletonList(mine), false);
        assertEquals(0, retCode(this.<BaseRespon>await("onRmvPicFromeAllNorraNoSuc")));
        new MomentApiImpl(listener(MomentApiImpl.MomentListener.class)).queryMomentList(albumId, null);
        NorraNoMomentListResp moments = await("onQueryMomentListSuc");
        // The friend's moment was removed and the owner's picture left the album, so no moment is
        // left.
        assertTrue(moments.getMomentList().isEmpty());

        // a member sees no remove button on moments others shared
        share(albumId, upload(picture("own2.jpg", 0xFF996633)));
        logIn(FRIEND, PWD);
        MomentListActivity friendsPage = open(albumId);
        RecyclerView friendsList = friendsPage.findViewById(R.id.rv_moment);
        // assertFalse on VISIBLE accepts either GONE or INVISIBLE.
        assertFalse(friendsList.getChildAt(0).findViewById(R.id.tv_rmv).getVisibility() == View.VISIBLE);
    }
}
