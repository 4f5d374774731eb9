/*
 * Runs the app's account classes against the test server: registration and login, refused logins,
 * a one-time code login, profile edits and a token refresh. Each call reports through a listener
 * from listener, and await yields the reply given to the named callback. retCode reads that
 * reply's result code, and the tests treat 0 as success. Session state lives in the UserSession
 * singleton and in UserPrefs, whose values are checked after a user-info query.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import com.mx.brivotor.net.bean.resp.LoginResp;
import com.mx.brivotor.net.bean.resp.UploadAvatarResp;
import com.mx.brivotor.net.bean.resp.UserInfoResp;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.LoginRequester;
import account.ProfileApi2;
import account.UserInfoApi;
import account.UserSession;
import app.album.TokenRefresher;
import app.prefs2.UserPrefs;

/** Register, log in, profile and session jobs, through the app's account classes and the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends ServerTestBase {

    @Test
    public void registerLogInAndReadTheUserInfoBack() throws Exception {
        registerAndLogIn("13800138000", "secret1");
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoginedStatus());
        // The login reply sets both the file service and file server addresses, each rooted at the
        // test server's URL.
        assertEquals(server.url() + "/QyFileService", session.getFileServiceApi());
        assertEquals(server.url() + "/", session.getFileServerAddr());

        // The prefs checked below are read after this user-info query.
        new UserInfoApi(listener(UserInfoApi.UserInfoListener.class)).queryInfo();
        UserInfoResp info = await("onQueryUserInfoSuc");
        assertEquals(0, retCode(info));
        assertEquals(session.pickUserId(), info.getUserId());
        assertEquals("13800138000", UserPrefs.pickUserPhoneNum());
        // A new account has member level 0 and a positive storage limit.
        assertEquals(0, UserPrefs.pickMemberLevel());
        assertTrue(UserPrefs.pickLimitCapacity() > 0);
    }

    @Test
    public void unknownAccountsAreSentToRegisterAndWrongPasswordsRefused() throws Exception {
        registerAndLogIn("13800138001", "secret1");
        LoginRequester login = new LoginRequester(listener(LoginRequester.LoginListener.class));

        // With the session marked logged out, the attempts below start unauthenticated, and a
        // refused login shows as isLoginedStatus staying false.
        UserSession.getInstance().saveLogoutStatus(true);
        login.loginByPwd("13900000000", "secret1");
        // For an unknown number the test expects 101 from a password login and 108 from a code
        // request.
        assertEquals(101, retCode(this.<LoginResp>await("onPwdLoginSuc")));
        login.sendVerificationCode("13900000000");
        assertEquals(108, retCode(this.<GetVerCodeResp>await("onGetLoginVerCodeSuc")));

        login.loginByPwd("13800138001", "wrong-1");
        int code = retCode(this.<LoginResp>await("onPwdLoginSuc"));
        // A wrong password gives a non-zero code that differs from the unknown-account one.
        assertNotEquals(0, code);
        assertNotEquals(101, code);
        assertFalse(UserSession.getInstance().isLoginedStatus());

        // a code login takes the code the SMS stand-in sent, once
        login.sendVerificationCode("13800138001");
        assertEquals(0, retCode(this.<GetVerCodeResp>await("onGetLoginVerCodeSuc")));
        // smsCode reads the code that was sent for this number.
        String sms = smsCode("13800138001");
        login.loginByVerificationCode("13800138001", sms);
        assertEquals(0, retCode(this.<LoginResp>await("onVerCodeLoginSuc")));
        assertTrue(UserSession.getInstance().isLoginedStatus());
        // Reusing the same code is refused, so each code logs in only once.
        login.loginByVerificationCode("13800138001", sms);
        assertNotEquals(0, retCode(this.<LoginResp>await("onVerCodeLoginSuc")));
    }

    @Test
    public void profileChangesComeBackFromTheServer() throws Exception {
        registerAndLogIn("13800138002", "secret1");
        ProfileApi2 profile = new ProfileApi2(listener(ProfileApi2.ProfileListener.class));
        profile.saveNickName("Wanderer");
        assertEquals(0, retCode(this.<BaseRespon>await("onSaveNickNameSuc")));

        // A 64 by 48 RGB image written as PNG to a temporary file serves as the avatar.
        File avatar = folder.newFile("me.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", avatar);
        profile.uploadAvatar(avatar);
        UploadAvatarResp uploaded = await("onUploadAvatarSuc");
        assertEquals(0, retCode(uploaded));
        // The returned avatar URL serves exactly the uploaded bytes.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), download(uploaded.getAvatarUrl()));

        new UserInfoApi(listener(UserInfoApi.UserInfoListener.class)).queryInfo();
        assertEquals(0, retCode(this.<UserInfoResp>await("onQueryUserInfoSuc")));
        // After the info query, the prefs hold the new nickname and the URL the upload returned.
        assertEquals("Wanderer", UserPrefs.pickNickName());
        assertEquals(uploaded.getAvatarUrl(), UserPrefs.pickUserAvatar());

        profile.restoreDefAvatar();
        assertEquals(0, retCode(this.<BaseRespon>await("onRestoreDefAvatarSuc")));
        new UserInfoApi(listener(UserInfoApi.UserInfoListener.class)).queryInfo();
        // Restoring the default avatar leaves the avatar URL empty.
        assertEquals("", this.<UserInfoResp>await("onQueryUserInfoSuc").getAvatarUrl());
    }

    @Test
    public void aRefreshedTokenReplacesTheOldOne() throws Exception {
        registerAndLogIn("13800138003", "secret1");
        String old = UserSession.getInstance().pickAccessToken();
        new TokenRefresher(listener(TokenRefresher.RefreshCallback.class)).refreshAccessToken();
        assertEquals(0, retCode(this.<LoginResp>await("onRefreshAccessTokenSuc")));
        String fresh = UserSession.getInstance().pickAccessToken();
        // The refreshed token differs from the old one and is written to both the session and the
        // prefs.
        assertNotEquals(old, fresh);
        assertEquals(fresh, UserPrefs.pickAccessToken());

        // Putting the old token back into the session shows the server no longer accepts it.
        UserSession.getInstance().setAccessToken(old);
        new UserInfoApi(listener(UserInfoApi.UserInfoListener.class)).queryInfo();
        assertNotEquals(0, retCode(this.<UserInfoResp>await("onQueryUserInfoSuc")));
    }

    private static byte[] download(String url) throws Exception {
        // Opens the URL with HttpURLConnection and requires a 200 status before reading the whole
        // body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }
}
