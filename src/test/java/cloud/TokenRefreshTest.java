/*
 * Checks the token refresh against a local CloudServer. refresh() runs AccessTokenPresenter with a
 * callback that stores either the reply or the failure message, then polls until one is set. The
 * test first refreshes with the login token and checks the new token in the session, the
 * preferences, the image request headers and the file service address. It then puts the old token
 * back and checks that a second refresh is refused.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.resp.LoginResp;

import album.presenter.AccessTokenPresenter;
import app.callback.AccessTokenCallback;
import app.prefs2.UserPrefs;
import account.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keeping the session alive: the token refresh at start and the token that image requests carry. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CloudServer cloud;
    /**
     * Set by the two callbacks and cleared at the start of refresh(), so the await there ends only
     * on this call's answer.
     */
    private LoginResp reply;
    private String failure;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer(folder.newFolder("server")).logIn("13800138002");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theRefreshedTokenIsStoredAndSentWithImageRequests() throws Exception {
        String first = cloud.token;
        refresh();
        assertNotNull(reply);
        assertEquals(0, reply.getRetCode().intValue());
        String second = UserSession.getInstance().pickAccessToken();
        // retCode 0 means success, and the session token must differ from the login one.
        assertNotEquals(first, second);
        assertEquals(second, UserPrefs.pickAccessToken());
        assertEquals(second, CustomApp.getInstance().getLazyHeaders().getHeaders().get("token"));
        // The file service base is the local server's url followed by /QyFileService.
        assertEquals(cloud.server.url() + "/QyFileService", UserSession.getInstance().getFileServiceApi());

        // the old token is spent: refreshing with it again is refused and changes nothing
        UserSession.getInstance().setAccessToken(first);
        refresh();
        assertNotEquals(0, reply.getRetCode().intValue());
        // The refused refresh leaves the session holding the old token.
        assertEquals(first, UserSession.getInstance().pickAccessToken());
    }

    private void refresh() throws InterruptedException {
        reply = null;
        failure = null;
        new AccessTokenPresenter(new AccessTokenCallback() {
            @Override
            public void onRefreshAccessTokenSuc(LoginResp loginResp) {
                reply = loginResp;
            }

            @Override
            public void onRefreshAccessTokenFail(String msg) {
                failure = msg;
            }
        }).refreshAccessToken();
        CloudServer.await(() -> reply != null || failure != null);
    }
}
