/*
 * Exercises the owner's polling for join applications and the application list page against the
 * test server. Each test registers two users and creates an album, and in most of them the friend
 * applies. The test then calls queryJoinApplyInfo on a freshly built home activity and reads the
 * activity it records as started. answerFirstApplication builds that list page from the recorded
 * intent, taps agree or reject on the first row, and listens on EventBus for member events
 * meanwhile. The polling tests move the main looper's clock and check whether a further query is
 * still scheduled.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.AddNorraNoMemberEvent;
import com.mx.brivotor.module.base.activity.BaseFragmentActivity;
import com.mx.brivotor.module.norrano.view.activity.MyAlbumJoinApplyMsgListActivity;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoJoinApplyData;
import com.mx.brivotor.net.bean.resp.norrano.QueryNorraNoMemberListResp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.norrano.api.MemberApiImpl;

/** Job 3: the owner's poll finds a join application, and the application list agrees to it. */
@RunWith(RobolectricTestRunner.class)
public class JoinApplyTest extends SharedAlbumTestBase {

    /**
     * Filled only while answerFirstApplication keeps this test registered on the default EventBus,
     * so it holds only events the application page posts.
     */
    private final List<AddNorraNoMemberEvent> added = new ArrayList<>();

    /**
     * EventBus calls this for each AddNorraNoMemberEvent posted while the test is registered.
     */
    @Subscribe
    public void onAdded(AddNorraNoMemberEvent event) {
        added.add(event);
    }

    @Test
    public void thePollOpensTheApplicationsAndAgreeingMakesTheFriendAMember() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendApplies(albumId);

        // setup() takes the activity through create, start and resume, so it is a live home screen
        // the poll can start activities from.
        BaseFragmentActivity home = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        home.queryJoinApplyInfo();
        // The server replies on its own threads, so waitFor keeps idling the main looper until a
        // start is recorded; peek leaves it in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAlbumJoinApplyMsgListActivity.class.getName(), opened.getComponent().getClassName());
        // The friend is the only applicant here, so the first entry of the list extra must be the
        // friend's application.
        ArrayList<NorraNoJoinApplyData> applyList = opened.getParcelableArrayListExtra("applyList");
        assertEquals(friendId, applyList.get(0).getApplyUserInfo().getUserId());

        answerFirstApplication(opened, R.id.tv_agree);
        // The event has to arrive before the page finishes, because the test unregisters as soon
        // as waitFor sees isFinishing.
        assertEquals(albumId, added.get(0).getNorraNoId());
        assertEquals(friendId, added.get(0).getMember().getUserId());
        // Checks the server's own member list rather than the page, so agreement is proven to have
        // been stored.
        new MemberApiImpl(listener(MemberApiImpl.MemberListener.class)).queryMemberList(albumId);
        QueryNorraNoMemberListResp members = await("onQueryMemberListSuc");
        assertEquals(friendId, members.getMemberList().get(0).getUserId());
    }

    @Test
    public void rejectingAnApplicationAddsNoMember() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendApplies(albumId);
        BaseFragmentActivity home = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        home.queryJoinApplyInfo();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();

        answerFirstApplication(opened, R.id.tv_reject);
        // other screens are not told of a new member
        assertTrue(added.isEmpty());
    }

    @Test
    public void thePollGoesOnEveryThirtySecondsOnlyWhileTheServerAsks() throws Exception {
        twoUsers();
        int albumId = createAlbum("Family");
        friendApplies(albumId);
        BaseFragmentActivity home = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        home.queryJoinApplyInfo();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        shadowOf(home).getNextStartedActivity();
        // the application is still open: the next query goes out 30 s later and finds it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(MyAlbumJoinApplyMsgListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A non-zero next task time means a further query is still queued, so the poll keeps
        // going.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    @Test
    public void nothingOpenEndsThePoll() throws Exception {
        twoUsers();
        createAlbum("Family");
        BaseFragmentActivity home = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // Draining the looper first gives a baseline with nothing scheduled before the poll
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        home.queryJoinApplyInfo();
        // no application and no invite: nothing opens and no further query is scheduled
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    /** Opens the application list the home screen started and answers the first application with the given button. */
    private void answerFirstApplication(Intent opened, int buttonId) throws Exception {
        // Registration is limited to the page's lifetime, and the finally block unregisters even
        // if a step throws, so the shared default bus keeps no reference to this test.
        EventBus.getDefault().register(this);
        try {
            MyAlbumJoinApplyMsgListActivity page = Robolectric.buildActivity(MyAlbumJoinApplyMsgListActivity.class,
                    opened).setup().get();
            ListView items = page.findViewById(R.id.lv_items);
            // The Robolectric ListView lays out no rows by itself; populateItems creates them so
            // getChildAt(0) is the first application.
            shadowOf(items).populateItems();
            items.getChildAt(0).findViewById(buttonId).performClick();
            // The page finishes once the answer has gone through, so waiting for that gives the
            // request time to finish.
            waitFor(page::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
