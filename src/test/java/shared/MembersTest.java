/*
 * Tests the album member page: a grid of members that ends in an add cell, a list of pending
 * applicants, remove buttons, and the cap on invites for a general member. open builds the page
 * from albumVo and waits until every grid item has a view, so child indexes match adapter
 * positions. The base class helpers set up users, invites, applications and agreements, and logIn
 * switches the user who is acting. After each test the saved member level goes back to zero.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.AddNorraNoMemberEvent;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.norrano.view.activity.AlbumMemListActivity;
import com.mx.brivotor.module.norrano.view.activity.InviteFriendActivity;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;
import com.mx.brivotor.net.bean.resp.norrano.QueryNorraNoMemberListResp;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import account.UserSession;
import app.norrano.api.MemberApiImpl;
import app.prefs2.UserPrefs;

/** Jobs 3 and 4 on the members page: an applicant agreed to in the page, a member removed, the member caps. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest extends SharedAlbumTestBase {

    /**
     * Two tests save level 1; resetting it here keeps that level out of the tests that follow.
     */
    @After
    public void freeMember() {
        UserPrefs.saveMemberLevel(0);
    }

    private AlbumMemListActivity open(int albumId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumMemListActivity.class)
                .putExtra("albumInfo", albumVo(albumId));
        AlbumMemListActivity page = Robolectric.buildActivity(AlbumMemListActivity.class, intent).setup().get();
        RecyclerView grid = page.findViewById(R.id.rv_mem_list);
        // The adapter is set only after the server's member list arrives, so both the adapter and
        // the child count are waited for.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return page;
    }

    @Test
    public void theCreatorAgreesToAnApplicantAndRemovesAMember() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendJoins(albumId);
        // The invite code comes from the owner, who is still logged in. A third user then
        // registers and applies with it, and the owner logs back in before the page opens.
        int code = invite(albumId);
        registerAndLogIn("13600000003", PWD);
        int applicantId = UserSession.getInstance().pickUserId();
        apply(code, albumId);
        logIn(OWNER, PWD);

        AlbumMemListActivity page = open(albumId);
        RecyclerView grid = page.findViewById(R.id.rv_mem_list);
        // the creator, the friend, the add cell
        assertEquals(3, grid.getAdapter().getItemCount());
        ListView applying = page.findViewById(R.id.lv_applying_mem_list);
        assertEquals(View.VISIBLE, applying.getVisibility());
        shadowOf(applying).populateItems();
        applying.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        // Agreeing in the page adds the applicant to the grid, so the count grows from 3 to 4. The
        // applicant list then hides because it is empty.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, applying.getVisibility());

        // the creator's own cell has no remove button; the friend's has
        waitFor(() -> grid.getChildCount() == 4);
        // Child 0 is the creator; child 1 is the friend, whose remove button opens a confirm
        // dialog.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_rmv_flag).getVisibility());
        grid.getChildAt(1).findViewById(R.id.iv_rmv_flag).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Confirming with tv_positive removes the friend, so the grid drops back to 3 cells.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        new MemberApiImpl(listener(MemberApiImpl.MemberListener.class)).queryMemberList(albumId);
        QueryNorraNoMemberListResp members = await("onQueryMemberListSuc");
        // After the friend is removed, the server's list holds just one member: the applicant
        // agreed to in the page.
        assertEquals(1, members.getMemberList().size());
        assertEquals(applicantId, members.getMemberList().get(0).getUserId());
    }

    @Test
    public void aMemberSeesNoRemoveButtonOnAMemberWhoJoinsWhileThePageIsOpen() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendJoins(albumId);
        logIn(FRIEND, PWD);
        AlbumMemListActivity page = open(albumId);
        RecyclerView grid = page.findViewById(R.id.rv_mem_list);
        assertEquals(3, grid.getAdapter().getItemCount());

        NorraNoMember joined = new NorraNoMember();
        // The newcomer is posted straight to EventBus, the way another screen reports a join. Its
        // id differs from the friend's id.
        joined.setUserId(friendId + 100);
        joined.setNickName("new");
        EventBus.getDefault().post(new AddNorraNoMemberEvent(albumId, joined));
        // the creator, the friend, the newcomer, the add cell
        waitFor(() -> grid.getChildCount() == 4);
        // The newcomer sits at position 2, after the creator and the friend. The viewer is the
        // friend, not the creator, so the newcomer has no remove button.
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.iv_rmv_flag).getVisibility());
    }

    @Test
    public void aGeneralMemberInvitesUntilNineteenCellsThenIsOfferedTheUpgrade() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        UserPrefs.saveMemberLevel(1);
        AlbumMemListActivity page = open(albumId);
        RecyclerView grid = page.findViewById(R.id.rv_mem_list);
        // The last child is the add cell; below the cap, tapping it starts the invite page.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals(InviteFriendActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // 17 members: with the creator and the add cell the grid holds 19
        int code = invite(albumId);
        // Seventeen applicants register with numbers 13500000000 to 13500000016, built by the
        // format, and each applies with the same code while logged in. The owner then agrees to
        // each one.
        int[] ids = new int[17];
        for (int i = 0; i < ids.length; i++) {
            registerAndLogIn(String.format("1350000%04d", i), PWD);
            ids[i] = UserSession.getInstance().pickUserId();
            apply(code, albumId);
        }
        logIn(OWNER, PWD);
        for (int id : ids) {
            agree(albumId, id);
        }
        UserPrefs.saveMemberLevel(1);
        page = open(albumId);
        grid = page.findViewById(R.id.rv_mem_list);
        // One creator, 17 members and the add cell: 1 + 17 + 1 = 19.
        assertEquals(19, grid.getAdapter().getItemCount());
        grid.scrollToPosition(18);
        // grid is reassigned above, so the lambda needs this variable, which never changes.
        RecyclerView full = grid;
        // Position 18 is the add cell; scrolling binds its view holder so it can be clicked.
        waitFor(() -> full.findViewHolderForAdapterPosition(18) != null);
        full.findViewHolderForAdapterPosition(18).itemView.performClick();
        // At 19 cells the add cell starts nothing and shows a dialog instead; its positive button
        // starts MembershipActivity.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertEquals(MembershipActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
