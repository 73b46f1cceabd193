/*
 * Opens shop 10's coupon list under Robolectric, with a BackendServer for each test. With a token
 * set, it claims the first coupon and checks that the row turns to claimed; without one, the same
 * click must start Login2Activity. The tall h2000dp screen and the manual layout in row let both
 * rows be laid out, so getChildAt can reach them.
 */
package com.dorronor.mall.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branora.waimai.R;
import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.utils.Api;
import com.dorronor.testsupport.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A shop's coupons against the backend stand-in: listed, claimed, shown as claimed; logged out, claiming opens login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopCouponsActivityTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        server.use();
    }

    @After
    public void stopServer() {
        server.close();
        // The token is static, and the claiming test sets it, so it is reset here before another
        // test can see it.
        Api.TOKEN = "";
    }

    private ShopCouponsActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCouponsActivity.class).putExtra("shopId", "10");
        ShopCouponsActivity activity = Robolectric.buildActivity(ShopCouponsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvShopCoupons);
        // Two child views in the RecyclerView mean both coupon rows are bound and laid out before
        // any test reads them.
        BackendServer.waitFor(() -> list.getChildCount() == 2);
        return activity;
    }

    private static View row(ShopCouponsActivity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.rvShopCoupons);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout call forces a fresh pass at 1000
        // by 2000 pixels, so a row rebound after a data change is what getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    @Test
    public void listsTheShopsCouponsAndAClaimedOneShowsAsClaimed() throws Exception {
        Api.TOKEN = "tok-anna-0001";
        ShopCouponsActivity activity = open();
        View first = row(activity, 0);
        assertEquals("店铺优惠券", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("5", ((TextView) first.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("满50" + Api.CURRENCY_MARK + "可使用", ((TextView) first.findViewById(R.id.tvScale)).getText().toString());
        // Before claiming, the claimed stamp is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.ivHasGet).getVisibility());

        first.performClick();
        // The claim completes asynchronously, and row is called on every poll, so each check sees
        // a freshly laid-out row until the stamp turns visible.
        BackendServer.waitFor(() -> row(activity, 0).findViewById(R.id.ivHasGet).getVisibility() == View.VISIBLE);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Claiming changes the coupon in place: the list still holds two items rather than gaining
        // or losing one.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvShopCoupons)).getAdapter().getItemCount());
        // The claimed row also ends up disabled.
        assertEquals(false, row(activity, 0).isEnabled());
    }

    @Test
    public void claimingWhileLoggedOutOpensLogin() throws Exception {
        ShopCouponsActivity activity = open();
        // No token is set here, yet open still lists both coupons, and the click goes to
        // Login2Activity instead of claiming.
        row(activity, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
    }
}
