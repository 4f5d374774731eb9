/*
 * Runs PayRecListActivity against a local AlbumServer with a phone logged in, and checks the list
 * and the empty picture. Orders are made through the app's PayApiImpl, then set paid by
 * MemberFixture writing the server's order objects. A pull is started with
 * SmartRefreshLayout.autoRefresh, and each test pumps the main looper until the view changes.
 * Every test gets a new server, so no orders carry over between tests.
 */
package member;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.mall.view.PayRecListActivity;
import com.mx.brivotor.net.bean.resp.QueryPkgInfoResp;
import com.mx.brivotor.net.bean.resp.pay.OrderInfoResp;
import com.mx.brivotor.net.bean.resp.pay.UserBuyPackageRespon;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payment.PayApiImpl;
import server.AlbumServer;

/** Payment history (10033): the paid orders of the user, newest first; pull to refresh asks again. */
@RunWith(RobolectricTestRunner.class)
public class PayRecListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AlbumServer server;

    @Before
    public void logIn() throws Exception {
        File data = folder.newFolder("server");
        server = AlbumServer.start(0, data);
        // A different phone from the membership screen tests; each test still gets its own server
        // data.
        MemberFixture.logIn(server, data, "13800138001");
    }

    @After
    public void stopServer() {
        server.stop();
        // The run-wide prefs are reset after the server stops.
        MemberFixture.resetMembership();
    }

    @Test
    public void noPaymentShowsTheEmptyPicture() throws Exception {
        PayRecListActivity activity = Robolectric.buildActivity(PayRecListActivity.class).setup().get();
        View empty = activity.findViewById(R.id.iv_empty);
        // The empty picture appears once the 10033 reply with no orders is handled.
        MemberFixture.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With no records, the list is never given an adapter.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rv_items)).getAdapter());
    }

    @Test
    public void paidOrdersAreListedAndAPullFetchesTheNewOnes() throws Exception {
        createOrder(1, 98);
        // The order stays unpaid until this call, and the history lists only paid orders.
        MemberFixture.markAllOrdersPaid(server);
        PayRecListActivity activity = Robolectric.buildActivity(PayRecListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_items);
        // Checking for the adapter first avoids counting children before the list is bound.
        MemberFixture.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        // The 98 passed as a double shows with one decimal place after the currency sign.
        assertEquals("¥ 98.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("会员服务", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());

        Thread.sleep(1100);// a later paid time
        createOrder(2, 245);
        MemberFixture.markAllOrdersPaid(server);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // The pull is started only once the opening load has finished and the layout is idle, so
        // autoRefresh sends a new request.
        MemberFixture.waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        MemberFixture.waitFor(() -> list.getChildCount() == 2);
        // Newest first: the 245 order, paid later, is the top row.
        assertEquals("¥ 245.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void theEmptyPictureGoesWhenAPullBringsPaidOrders() throws Exception {
        PayRecListActivity activity = Robolectric.buildActivity(PayRecListActivity.class).setup().get();
        View empty = activity.findViewById(R.id.iv_empty);
        MemberFixture.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        createOrder(1, 98);
        MemberFixture.markAllOrdersPaid(server);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        MemberFixture.waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        RecyclerView list = activity.findViewById(R.id.rv_items);
        MemberFixture.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        // A pull that brings paid orders hides the empty picture again.
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** An order made through the app's own pay API, as the buy button does. */
    private void createOrder(int level, double money) throws InterruptedException {
        // 0 while waiting, 1 for an order the server accepted with retCode 0, and -1 for a failure
        // or any other retCode; it is set on a network thread, hence atomic.
        AtomicInteger done = new AtomicInteger();
        new PayApiImpl(new PayApiImpl.PayApiListener() {
            @Override
            public void onCreateAliPayOrderSuc(OrderInfoResp respon) {
                done.set(respon.getRetCode() == 0 ? 1 : -1);
            }

            @Override
            public void onCreateAliPayOrderFail(String errMsg) {
                done.set(-1);
            }

            // createOrder waits only on the Alipay order callbacks; the others stay empty.
            @Override
            public void onCreateWeixinPayOrderSuc(OrderInfoResp respon) {
            }

            @Override
            public void onCreateWeixinPayOrderFail(String errMsg) {
            }

            @Override
            public void onNotifyAliPayPackageBuySucStatusFail(String errMsg) {
            }

            @Override
            public void onNotifyAliPayPackageBuySucStatusSuc(UserBuyPackageRespon respon) {
            }

            @Override
            public void onNotifyWeixinPayPackageBuySucStatusFail(String errMsg) {
            }

            @Override
            public void onNotifyWeixinPayPackageBuySucStatusSuc(UserBuyPackageRespon respon) {
            }

            @Override
            public void onQueryPkgInfoSuc(QueryPkgInfoResp respon) {
            }

            @Override
            public void onQueryPkgInfoFail(String errMsg) {
            }
        }).createAliPayOrder(level, "2030-01-01 00:00:00", money);
        // The request is asynchronous: called with the level, a fixed date string and the amount,
        // then awaited here.
        MemberFixture.waitFor(() -> done.get() != 0);
        // A refused order fails the test here, instead of leaving the later list waits to time
        // out.
        assertEquals(1, done.get());
    }
}
