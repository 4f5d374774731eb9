package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import java.util.function.BooleanSupplier;

import album2.AlbumApiImpl;
import account.UserSession;
import app.norrano.api.InviteFriendQrApiImpl;
import app.norrano.api.JoinApplyApiImpl;
import app.norrano.api.JoinNorraNoApiImpl;
import server.ServerTestBase;

/**
 * The replacement server with two users, an album owner and a friend, and the steps the shared
 * album screens start from, taken through the app's own API classes.
 */
public abstract class SharedAlbumTestBase extends ServerTestBase {
    static final String OWNER = "13600000001";
    static final String FRIEND = "13600000002";
    static final String PWD = "secret1";

    protected int friendId;
    protected int ownerId;

    /** Registers the friend and the owner; the owner stays logged in. */
    protected void twoUsers() throws Exception {
        registerAndLogIn(FRIEND, PWD);
        friendId = UserSession.getInstance().pickUserId();
        registerAndLogIn(OWNER, PWD);
        ownerId = UserSession.getInstance().pickUserId();
    }

    /** The logged-in user creates a shared album; gives its id. */
    protected int createAlbum(String name) throws Exception {
        AlbumApiImpl albums = new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class));
        albums.createNorraNo(name);
        assertEquals(0, retCode(this.<BaseRespon>await("onCreateNorraNoSuc")));
        albums.reqNorraNoList();
        NorraNoListResp list = await("onReqNorraNoListSuc");
        return list.getMyNorraNoList().get(list.getMyNorraNoList().size() - 1).getAlbumId();
    }

    /** The owner invites, the friend applies with the code; the owner is logged in again. */
    protected void friendApplies(int albumId) throws Exception {
        new InviteFriendQrApiImpl(listener(InviteFriendQrApiImpl.InviteFriendQrListener.class))
                .generateInviteFriendQrInfo(albumId);
        GenerateInviteFriendQrInfoResp invite = await("onGenerateInviteFriendQrInfoSuc");
        logIn(FRIEND, PWD);
        new JoinNorraNoApiImpl(listener(JoinNorraNoApiImpl.JoinNorraNoListener.class))
                .applyJoinNorraNo(invite.getCode(), albumId);
        assertEquals(0, retCode(this.<BaseRespon>await("onApplyJoinNorraNoSuc")));
        logIn(OWNER, PWD);
    }

    /** The owner takes the friend in: invite, application, agreement. */
    protected void friendJoins(int albumId) throws Exception {
        friendApplies(albumId);
        NorraNoMember friend = new NorraNoMember();
        friend.setUserId(friendId);
        new JoinApplyApiImpl(listener(JoinApplyApiImpl.JoinApplyListener.class)).dealJoinApply(albumId, 1, friend);
        assertEquals(0, retCode(this.<BaseRespon>await("onDealJoinApplySuc")));
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
