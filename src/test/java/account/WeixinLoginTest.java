/*
 * Signs in through WeChat for an account whose WeChat side has no phone yet. WeChat is made to
 * look installed by adding its package to the shadow package manager, and the test checks that the
 * authorisation request goes to that package. WeChat's reply is played by calling
 * WXEntryActivity.onResp directly with a successful SendAuth.Resp while the login screen is
 * paused. The login screen then opens the phone-binding page with a unionId extra. That page's OK
 * result, carrying the same unionId, is fed back, and the login must finish with the session
 * logged in.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.mx.brivotor.R;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.account.view.activity.ThirdAppBindPhoneNumActivity;
import com.mx.brivotor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 2: WeChat sign-in. WeChat's answer comes back through WXEntryActivity; the WeChat account
 * (from the server's sign-in stand-in) has no phone yet, so the binding page opens, binds a
 * registered phone, and the login is tried again.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinLoginTest extends AccountTestSupport {

    @Test
    public void anUnboundWeixinAccountBindsAPhoneAndLogsIn() throws Exception {
        // Registered first so the binding page can use a number that already has an account and a
        // code on record.
        registerAccount("13800000003", "secret1");
        // A PackageInfo with only the package name is enough for the shadow package manager to
        // list WeChat as installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(weixin);

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((CheckBox) login.findViewById(R.id.chk_rule)).setChecked(true);
        // The rule box is ticked first, as on every login path in these tests.
        click(login, R.id.iv_weixin);
        // the authorisation request went to WeChat
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getPackageName());

        // WeChat answers the authorisation request through WXEntryActivity
        controller.pause();
        // Only create() runs; the reply is then handed straight to onResp instead of arriving from
        // WeChat.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        entry.onResp(resp);
        // The entry screen finishes once it has handled the reply.
        assertTrue(entry.isFinishing());
        controller.resume();

        ShadowActivity shadowLogin = shadowOf(login);
        final ShadowActivity.IntentForResult[] bind = new ShadowActivity.IntentForResult[1];
        // The binding page starts asynchronously after the sign-in answer, so this polls until a
        // start appears.
        await(() -> (bind[0] = shadowLogin.getNextStartedActivityForResult()) != null);
        assertEquals(ThirdAppBindPhoneNumActivity.class.getName(), bind[0].intent.getComponent().getClassName());
        String unionId = bind[0].intent.getStringExtra("unionId");
        // The unionId extra is what ties the bound phone back to this WeChat sign-in.
        assertNotNull(unionId);

        ThirdAppBindPhoneNumActivity page = Robolectric.buildActivity(ThirdAppBindPhoneNumActivity.class,
                bind[0].intent).setup().get();
        type(page, R.id.et_phone_num, "13800000003");
        // Read before the request, so the wait below can be given the code sent at registration.
        String regCode = smsCode("13800000003");
        click(page, R.id.btn_get_code);
        String code = awaitSmsCode("13800000003", regCode);
        type(page, R.id.et_code, code);
        click(page, R.id.btn_next_step);
        await(page::isFinishing);
        ShadowActivity shadowPage = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadowPage.getResultCode());
        // The page returns the same unionId it was started with.
        assertEquals(unionId, shadowPage.getResultIntent().getStringExtra("unionId"));

        // The whole result intent goes back, so the login screen gets the unionId it needs to try
        // again.
        shadowLogin.receiveResult(bind[0].intent, Activity.RESULT_OK, shadowPage.getResultIntent());
        await(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoginedStatus());
    }
}
