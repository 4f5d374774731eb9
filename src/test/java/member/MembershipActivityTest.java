/*
 * Drives the membership screen against a real AlbumServer kept in a temporary folder. Each test
 * logs a fixed phone in, opens MembershipActivity and waits for the prices to load. It then clicks
 * plans, cards and pay buttons, and checks labels, toasts and the server's order map. A pay app
 * counts as present only after install() registers its package in Robolectric's package manager.
 * After each test the screen is destroyed, the server stopped and the shared membership prefs put
 * back.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.mall.view.PayRecListActivity;
import com.mx.brivotor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.prefs2.UserPrefs;
import app.util.DateUtils;
import server.AlbumServer;

/**
 * Plans and prices (10028) and buying them (10010/10011, then the pay SDK, then 10012/10013). The pay
 * services never take money here, so every purchase ends unpaid and the member level stays.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipActivityTest {

    /**
     * A fresh folder per test, so each server starts with its own data and SMS outbox.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AlbumServer server;
    private ActivityController<MembershipActivity> screen;

    @Before
    public void logIn() throws Exception {
        // The server writes its SMS outbox here; MemberFixture.logIn reads the verification code
        // back from that file.
        File data = folder.newFolder("server");
        server = AlbumServer.start(0, data);
        // Every test in this class uses the same phone, but each gets a new server, so their
        // orders stay apart.
        MemberFixture.logIn(server, data, "13800138002");
    }

    @After
    public void stopServer() {
        if (screen != null) {
            screen.destroy();// leaves the event bus
        }
        server.stop();
        // Membership prefs outlive the test, so they are put back once the server is stopped.
        MemberFixture.resetMembership();
    }

    private MembershipActivity openWithPrices() throws InterruptedException {
        // setup() runs create, start and resume, which sends the 10028 price request; its reply
        // comes back on another thread.
        screen = Robolectric.buildActivity(MembershipActivity.class).setup();
        MembershipActivity activity = screen.get();
        TextView rmb = activity.findViewById(R.id.tv_rmb);
        // An empty price label means the reply has not been applied yet; waitFor pumps the main
        // looper until it has.
        MemberFixture.waitFor(() -> rmb.getText().length() > 0);
        return activity;
    }

    private static String text(MembershipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[]{new Signature("0123")};
        // Registering the package with Robolectric's package manager lets the app's installed-app
        // check find the pay app; tests that skip this get the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void plansAndPricesComeFromTheServer() throws Exception {
        MembershipActivity activity = openWithPrices();
        // general, 12 months by default: 98 instead of 12 x 10
        assertEquals("98", text(activity, R.id.tv_rmb));
        // The saving shown is the full price less the charged one: 12 x 10 = 120, and 120 - 98 =
        // 22.
        assertEquals("22", text(activity, R.id.tv_discount_rmb));
        // The expected end date comes from the app's own DateUtils, applied to now plus 12 months,
        // so the assertion holds on any day.
        String inAYear = DateUtils.formatDate(DateUtils.afterMonthTime(
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), 12));
        assertEquals("至：" + inAYear, text(activity, R.id.tv_active_time));

        activity.findViewById(R.id.rl_1_month).performClick();
        // One month costs the plain monthly price, so there is no discount and the discount row is
        // hidden.
        assertEquals("10", text(activity, R.id.tv_rmb));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_discount_info).getVisibility());

        ((ViewPager2) activity.findViewById(R.id.vp_card)).setCurrentItem(1);
        // The second card keeps the one-month choice, and a senior month costs 25; the label only
        // updates once the page change is handled, hence the wait.
        MemberFixture.waitFor(() -> text(activity, R.id.tv_rmb).equals("25"));

        activity.findViewById(R.id.tv_pay_rec).performClick();
        // The pay-record link starts PayRecListActivity; Robolectric records the intent instead of
        // launching it.
        assertEquals(PayRecListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anActiveGeneralMemberPaysTheDaysLeftToMoveUp() throws Exception {
        UserPrefs.saveMemberLevel(1);
        UserPrefs.saveIsInActiveTime(1);
        // Stored before the screen opens, so the screen sees a general member whose term ends in
        // ten days.
        UserPrefs.saveActiveTime(LocalDateTime.now().plusDays(10)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        MembershipActivity activity = openWithPrices();
        // The general card still costs 98 for a current general member; only moving up adds the
        // days-left charge.
        assertEquals("98", text(activity, R.id.tv_rmb));
        ((ViewPager2) activity.findViewById(R.id.vp_card)).setCurrentItem(1);
        // senior for 12 months: 245, plus 10 days x 0.2
        MemberFixture.waitFor(() -> text(activity, R.id.tv_rmb).equals("247"));
    }

    @Test
    public void generalMembershipIsRefusedPastThirtyGigabytes() throws Exception {
        // 31L keeps the product in long: 31 x 1024^3 = 33,285,996,544 bytes, far past the int
        // maximum of 2,147,483,647, and above the 30 GB the general plan allows.
        CustomApp.getInstance().setCloudPicFilesLen(31L * 1024 * 1024 * 1024);
        install("com.tencent.mm");
        MembershipActivity activity = openWithPrices();
        View tip = activity.findViewById(R.id.rl_capacity_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        activity.findViewById(R.id.btn_pay).performClick();
        Thread.sleep(500);// time for an order request, if one had gone out
        // Idling runs whatever the click queued, so a toast or a reply would have shown by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals(0, orders().size());

        ((ViewPager2) activity.findViewById(R.id.vp_card)).setCurrentItem(1);
        // The capacity tip belongs to the general card; switching to the senior card hides it.
        MemberFixture.waitFor(() -> tip.getVisibility() == View.GONE);
    }

    @Test
    public void payingNeedsTheAgreementAndThePayApp() throws Exception {
        MembershipActivity activity = openWithPrices();
        View pay = activity.findViewById(R.id.btn_pay);
        ((CheckBox) activity.findViewById(R.id.chk_rule)).setChecked(false);
        assertFalse(pay.isEnabled());
        ((CheckBox) activity.findViewById(R.id.chk_rule)).setChecked(true);

        // WeChat Pay is the default choice and no pay app is installed in this test, so the click
        // only shows the not-installed toast.
        pay.performClick();
        assertEquals("您还没有安装微信，请安装后再支付", MemberFixture.latestToast());
        activity.findViewById(R.id.rl_pay_ali).performClick();
        pay.performClick();
        assertEquals("您还没有安装支付宝，请安装后再支付", MemberFixture.latestToast());
        // Neither refusal reached the server: no order exists.
        assertEquals(0, orders().size());
    }

    @Test
    public void weixinPayMakesAnOrderAndEndsUnpaid() throws Exception {
        install("com.tencent.mm");
        MembershipActivity activity = openWithPrices();
        activity.findViewById(R.id.btn_pay).performClick();
        // the order is made; WeChat Pay cannot be opened here
        MemberFixture.waitFor(() -> "微信支付调起失败，请稍后重试".equals(MemberFixture.latestToast()));
        // The order exists on the server even though the pay app never opened.
        assertEquals(1, orders().size());

        // WeChat hands its answer to the pay entry: a cancel says unpaid
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // onResp is called here directly, the way the SDK would hand the entry activity its
        // answer.
        entry.onResp(payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        MemberFixture.waitFor(() -> "支付未完成".equals(MemberFixture.latestToast()));
        // an answer of paid is checked with the server, which has not been paid
        entry.onResp(payResp(BaseResp.ErrCode.ERR_OK));
        MemberFixture.waitFor(() -> "订单未支付".equals(MemberFixture.latestToast()));
        // The unpaid check leaves the member level at 0 and the membership screen open.
        assertEquals(0, UserPrefs.pickMemberLevel());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aliPayEndsUnpaid() throws Exception {
        install("com.eg.android.AlipayGphone");
        MembershipActivity activity = openWithPrices();
        activity.findViewById(R.id.rl_pay_ali).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        // The Alipay path also ends on the not-completed toast, after making one order.
        MemberFixture.waitFor(() -> "支付未完成".equals(MemberFixture.latestToast()));
        assertEquals(1, orders().size());
        assertEquals(0, UserPrefs.pickMemberLevel());
        // The pay button returns to its idle label once the attempt is over.
        assertEquals("立即支付", text(activity, R.id.btn_pay));
    }

    private static PayResp payResp(int errCode) {
        // Only errCode is set; it is all these tests vary.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    private Map<String, Object> orders() throws Exception {
        // The server's order map, read by reflection through MemberFixture; its size counts the
        // orders made during the test.
        return MemberFixture.orders(server);
    }
}
