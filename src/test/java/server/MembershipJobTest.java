/*
 * Walks the payment API through a price query, an order, and a purchase notice for an order that
 * was never paid. It then reads the user's info to show no membership was granted. Price entries
 * are strings matched here only by their prefixes.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mx.brivotor.net.bean.resp.QueryPkgInfoResp;
import com.mx.brivotor.net.bean.resp.UserInfoResp;
import com.mx.brivotor.net.bean.resp.pay.OrderInfoResp;
import com.mx.brivotor.net.bean.resp.pay.UserBuyPackageRespon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.UserInfoApi;
import app.prefs2.UserPrefs;
import payment.PayApiImpl;

/** Buying a membership: prices and an order come back, but an unpaid order buys nothing. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobTest extends ServerTestBase {

    @Test
    public void anOrderThatWasNotPaidLeavesTheAccountWithoutMembership() throws Exception {
        registerAndLogIn("13500000001", "member1");
        PayApiImpl pay = new PayApiImpl(listener(PayApiImpl.PayApiListener.class));
        pay.queryPrice();
        QueryPkgInfoResp prices = await("onQueryPkgInfoSuc");
        assertEquals(0, retCode(prices));
        // Only the start of each entry is checked; the rest of the string is left unchecked.
        assertTrue(prices.getPkgPriceList().stream().anyMatch(p -> p.startsWith("30_1_")));
        assertTrue(prices.getPkgPriceList().stream().anyMatch(p -> p.startsWith("120_1_")));

        // The order uses package 1, the server time from the price reply, and the amount 10.0.
        pay.createAliPayOrder(1, prices.getServerTime(), 10.0);
        OrderInfoResp order = await("onCreateAliPayOrderSuc");
        assertEquals(0, retCode(order));
        assertFalse(order.getTradeNo().isEmpty());
        assertFalse(order.getOrderInfo().isEmpty());

        pay.notifyAliPayPackageBuySuc(order.getTradeNo());
        // The purchase notice is refused because the order was never paid.
        assertNotEquals(0, retCode(this.<UserBuyPackageRespon>await("onNotifyAliPayPackageBuySucStatusSuc")));

        new UserInfoApi(listener(UserInfoApi.UserInfoListener.class)).queryInfo();
        // Both the user-info reply and the prefs keep member level 0, and pickIsInActiveTime stays
        // 0.
        assertEquals(0, this.<UserInfoResp>await("onQueryUserInfoSuc").getMemberLevel());
        assertEquals(0, UserPrefs.pickMemberLevel());
        assertEquals(0, UserPrefs.pickIsInActiveTime());
    }
}
