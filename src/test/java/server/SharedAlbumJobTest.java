/*
 * Drives the whole shared-album flow against the server that ServerTestBase starts, switching the
 * logged-in user between two registered phones with logIn. The owner creates an album and makes an
 * invite code; the friend tries a wrong code, then the right one, and applies; the owner lists the
 * application and agrees to it; the friend then sees the album as joined, cannot rename it, and
 * leaves. Each request is followed by await on the exact listener method name, so the requests and
 * their replies must stay in this order.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;
import com.mx.brivotor.net.bean.resp.norrano.QueryJoinNorraNoInfoResp;
import com.mx.brivotor.net.bean.resp.norrano.QueryMyNorraNoJoinApplyListResp;
import com.mx.brivotor.net.bean.resp.norrano.QueryNorraNoMemberListResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import album2.AlbumApiImpl;
import app.norrano.api.InviteFriendQrApiImpl;
import app.norrano.api.JoinApplyApiImpl;
import app.norrano.api.JoinNorraNoApiImpl;
import app.norrano.api.MemberApiImpl;
import app.norrano.api.NorraNoApiImpl;

/** A shared album: created, a friend invited by code, the application agreed, the member leaving. */
@RunWith(RobolectricTestRunner.class)
public class SharedAlbumJobTest extends ServerTestBase {

    @Test
    public void aFriendJoinsByInviteCodeOnceTheCreatorAgrees() throws Exception {
        // The friend registers first so that its user id can be read from the session before the
        // owner's registration replaces that session.
        registerAndLogIn("13700000002", "friend2");
        // pickUserId reads whoever is logged in right now, so this line must stay directly after
        // the friend's registration.
        int friendId = account.UserSession.getInstance().pickUserId();
        registerAndLogIn("13700000001", "owner01");
        // This one AlbumApiImpl and its recording listener are reused after the switch to the
        // friend further down.
        AlbumApiImpl albums = new AlbumApiImpl(listener(AlbumApiImpl.AlbumApiListener.class));
        albums.createNorraNo("Family");
        assertEquals(0, retCode(this.<BaseRespon>await("onCreateNorraNoSuc")));
        albums.reqNorraNoList();
        // Only the one album made here exists, so it is expected first in the owner's own list.
        NorraNoData album = this.<NorraNoListResp>await("onReqNorraNoListSuc").getMyNorraNoList().get(0);
        assertEquals("Family", album.getAlbumName());
        int albumId = album.getAlbumId();

        new InviteFriendQrApiImpl(listener(InviteFriendQrApiImpl.InviteFriendQrListener.class))
                .generateInviteFriendQrInfo(albumId);
        GenerateInviteFriendQrInfoResp invite = await("onGenerateInviteFriendQrInfoSuc");
        assertEquals(0, retCode(invite));
        // the QR text is code (8 digits) + expiry (14 digits) + album id
        assertEquals(8, String.valueOf(invite.getCode()).length());
        assertEquals(14, invite.getExpiryTime().length());

        logIn("13700000002", "friend2");
        JoinNorraNoApiImpl join = new JoinNorraNoApiImpl(listener(JoinNorraNoApiImpl.JoinNorraNoListener.class));
        // Picks an 8-digit code that always differs from the real one: 10000000, or 10000001 when
        // the real code is 10000000. The refusal still arrives through the success callback,
        // carrying a non-zero retCode.
        join.queryJoinNorraNoInfo(invite.getCode() == 10000000 ? 10000001 : 10000000, albumId);
        assertNotEquals(0, retCode(this.<QueryJoinNorraNoInfoResp>await("onQueryJoinNorraNoInfoSuc")));
        join.queryJoinNorraNoInfo(invite.getCode(), albumId);
        QueryJoinNorraNoInfoResp info = await("onQueryJoinNorraNoInfoSuc");
        assertEquals("Family", info.getNorraNo().getAlbumName());
        // Applying uses the same code and album id that the query just accepted.
        join.applyJoinNorraNo(invite.getCode(), albumId);
        assertEquals(0, retCode(this.<BaseRespon>await("onApplyJoinNorraNoSuc")));

        logIn("13700000001", "owner01");
        JoinApplyApiImpl applications = new JoinApplyApiImpl(listener(JoinApplyApiImpl.JoinApplyListener.class));
        applications.queryMyNorraNoJoinApplyInfo();
        QueryMyNorraNoJoinApplyListResp pending = await("onQueryMyNorraNoJoinApplyInfoSuc");
        assertEquals(1, pending.getList().size());
        assertEquals(friendId, pending.getList().get(0).getApplyUserInfo().getUserId());
        assertTrue(pending.isNeedContinueReqSvr());
        // Only the user id is set on the applicant, and that is all dealJoinApply receives to pick
        // out the application; 1 is the decision this test uses to agree.
        NorraNoMember applicant = new NorraNoMember();
        applicant.setUserId(friendId);
        applications.dealJoinApply(albumId, 1, applicant);
        assertEquals(0, retCode(this.<BaseRespon>await("onDealJoinApplySuc")));
        // the same application again is no longer there
        applications.dealJoinApply(albumId, 1, applicant);
        assertEquals(139, retCode(this.<BaseRespon>await("onDealJoinApplySuc")));

        new MemberApiImpl(listener(MemberApiImpl.MemberListener.class)).queryMemberList(albumId);
        QueryNorraNoMemberListResp members = await("onQueryMemberListSuc");
        // Only the friend is listed, so the owner is not counted among the members in this reply.
        assertEquals(1, members.getMemberList().size());
        assertEquals(friendId, members.getMemberList().get(0).getUserId());

        logIn("13700000002", "friend2");
        // The owner's albums object now reports the friend's view, where the album shows up under
        // joined albums rather than own albums.
        albums.reqNorraNoList();
        assertEquals(albumId, this.<NorraNoListResp>await("onReqNorraNoListSuc").getJoinNorraNoList().get(0).getAlbumId());
        NorraNoApiImpl manage = new NorraNoApiImpl(listener(NorraNoApiImpl.NorraNoListener.class));
        manage.renameAlbum(albumId, "Mine now");
        // A member who did not create the album gets a non-zero retCode for renaming it, and it
        // comes through onRenameAlbumSuc rather than a failure callback.
        assertNotEquals(0, retCode(this.<BaseRespon>await("onRenameAlbumSuc")));
        manage.exitNorraNo(albumId);
        assertEquals(0, retCode(this.<BaseRespon>await("onExitNorraNoSuc")));
        albums.reqNorraNoList();
        // After exitNorraNo the joined list is empty, so the membership was removed on the server.
        assertTrue(this.<NorraNoListResp>await("onReqNorraNoListSuc").getJoinNorraNoList().isEmpty());
    }
}
