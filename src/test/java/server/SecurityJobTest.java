/*
 * Drives the security APIs against the test server. It covers a password reset by SMS code, an
 * account-closing request that needs the password and can be revoked, and the gesture password
 * with three security questions. Each test registers and logs in a fresh account, then calls the
 * API classes through listener and await. A retCode of 0 is success and any other value a refusal.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.CheckQuAnswerResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import com.mx.brivotor.net.bean.resp.LoginResp;
import com.mx.brivotor.net.bean.resp.QueryCloseAccApplyStatusResp;
import com.mx.brivotor.net.bean.resp.QueryPwdQuResp;
import com.mx.brivotor.net.bean.resp.SaveGestureLockPwdResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.CloseAccountApi;
import account.LoginRequester;
import account.ResetPwdVerCodeApi;
import account.SaveLoginPwdApi;
import account.UserSession;
import account.VerifyLoginPwdApi;
import app.util.Md5Utils;
import gesture.GestureLockQuClientImpl;
import gesture.SaveGestureLockPwdClientImpl;
import gesture.SaveLockPwdQuClientImpl;

/** Security jobs: a forgotten password, closing the account, the gesture password and its questions. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobTest extends ServerTestBase {

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        registerAndLogIn("13400000001", "before1");
        // The reset runs while logged out, as for a user who cannot sign in.
        UserSession.getInstance().saveLogoutStatus(true);
        ResetPwdVerCodeApi codes = new ResetPwdVerCodeApi(listener(ResetPwdVerCodeApi.ResetPwdVerCodeListener.class));
        codes.getVerCode("13400000001");
        assertEquals(0, retCode(this.<GetVerCodeResp>await("onGetVerCodeSuc")));
        String code = smsCode("13400000001");
        // The code is checked first and then sent again with the new password, which is hashed by
        // Md5Utils before the save call.
        codes.checkVerCode("13400000001", code);
        assertEquals(0, retCode(this.<ChkVerCodeResp>await("onCheckRegVerCodeSuc")));
        new SaveLoginPwdApi(listener(SaveLoginPwdApi.SaveLoginPwdListener.class))
                .saveLoginPwd("13400000001", code, Md5Utils.getMD5("after22"));
        assertEquals(0, retCode(this.<BaseRespon>await("onSaveLoginPwdSuc")));

        new LoginRequester(listener(LoginRequester.LoginListener.class)).loginByPwd("13400000001", "before1");
        // After the reset the old password is refused, and logIn with the new one must succeed.
        assertNotEquals(0, retCode(this.<LoginResp>await("onPwdLoginSuc")));
        logIn("13400000001", "after22");
    }

    @Test
    public void closingTheAccountTakesThePasswordAndCanBeRevoked() throws Exception {
        registerAndLogIn("13400000002", "closeme");
        VerifyLoginPwdApi verify = new VerifyLoginPwdApi(listener(VerifyLoginPwdApi.VerifyLoginPwdListener.class));
        // A wrong password is refused and leaves no close request pending.
        verify.verifyLoginPwd("guess12", "moving");
        assertNotEquals(0, retCode(this.<BaseRespon>await("onVerifyLoginPwdSuc")));
        CloseAccountApi close = new CloseAccountApi(listener(CloseAccountApi.CloseAccountListener.class));
        close.queryCloseAccApplyStatus();
        assertFalse(this.<QueryCloseAccApplyStatusResp>await("onQueryCloseAccApplyStatusSuc").isChecking());

        // The right password opens a close request, reported as checking, until revokeApply
        // withdraws it.
        verify.verifyLoginPwd("closeme", "moving");
        assertEquals(0, retCode(this.<BaseRespon>await("onVerifyLoginPwdSuc")));
        close.queryCloseAccApplyStatus();
        assertTrue(this.<QueryCloseAccApplyStatusResp>await("onQueryCloseAccApplyStatusSuc").isChecking());
        close.revokeApply();
        assertEquals(0, retCode(this.<BaseRespon>await("onRevokeApplySuc")));
        close.queryCloseAccApplyStatus();
        assertFalse(this.<QueryCloseAccApplyStatusResp>await("onQueryCloseAccApplyStatusSuc").isChecking());
    }

    @Test
    public void theSecurityQuestionsComeBackAndCheckTheirAnswers() throws Exception {
        registerAndLogIn("13400000003", "gesture");
        // The gesture password is saved before its questions.
        new SaveGestureLockPwdClientImpl(listener(SaveGestureLockPwdClientImpl.SaveGestureLockPwdListener.class))
                .saveGestureLockPwd("14789");
        assertEquals(0, retCode(this.<SaveGestureLockPwdResp>await("onSaveGestureLockPwdSuc")));
        // Three question ids are saved with their answers: 1, 5 and 9.
        new SaveLockPwdQuClientImpl(listener(SaveLockPwdQuClientImpl.SaveLockPwdQuListener.class))
                .saveQuAnswer(1, "Li", 5, "0101", 9, "Wang");
        assertEquals(0, retCode(this.<BaseRespon>await("onSaveQuSuc")));

        GestureLockQuClientImpl questions = new GestureLockQuClientImpl(listener(GestureLockQuClientImpl.GestureLockQuListener.class));
        questions.queryPwdQuAnswer();
        QueryPwdQuResp asked = await("onQueryQuSuc");
        // All three questions come back, the second entry being id 5 with type 1.
        assertEquals(3, asked.getQuList().size());
        assertEquals(5, asked.getQuList().get(1).getId());
        assertEquals(1, asked.getQuList().get(1).getType());
        // The stored answer for question 5 passes, and a different answer is refused.
        questions.checkQuAnswer(5, "0101");
        assertEquals(0, retCode(this.<CheckQuAnswerResp>await("onCheckSuc")));
        questions.checkQuAnswer(5, "0202");
        assertNotEquals(0, retCode(this.<CheckQuAnswerResp>await("onCheckSuc")));
    }
}
