/*
 * Checks where JHRoute.route sends a link by reading, after each call, the next activity the
 * application started and inspecting its target class and extras. jhapp links open native screens
 * and carry their query parameters as extras, while other links open a web page with the address
 * in a "url" extra.
 */
package com.dorronor.common.utils;

import android.content.Intent;

import com.dorronor.waimai.activity.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Which screen a module link opens. */
@RunWith(RobolectricTestRunner.class)
public class JHRouteTest {

    /**
     * Removes and returns the oldest started-activity Intent from Robolectric's queue, or null
     * when it is empty, so each route that opens a screen must be followed by exactly one next()
     * to keep the pairing.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nativeLinksOpenTheirScreensAndOtherLinksAWebPage() {
        JHRoute.route("jhapp://waimai/shop?shop_id=2");
        Intent shop = next();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra(ShopActivity.SHOP_ID));

        JHRoute.route("jhapp://mall/list?type=groupBuy");
        Intent list = next();
        // The mall list screen is compared by its class name string rather than a class literal.
        assertEquals("com.dorronor.mall.activity.CommonActivityListActivity", list.getComponent().getClassName());
        assertEquals("groupBuy", list.getStringExtra("type"));

        Api.ROUTE_URL = "http://web.example/";
        JHRoute.route("/h5/activity/pizza");
        assertEquals("http://web.example/h5/activity/pizza", next().getStringExtra("url"));
        JHRoute.route("https://other.example/page");
        assertEquals("https://other.example/page", next().getStringExtra("url"));

        // empty links and native links that name no screen open nothing
        JHRoute.route("");
        JHRoute.route(null);
        JHRoute.route("jhapp://nowhere");
        // Every earlier intent was already consumed, so a null here shows that none of the three
        // calls above started anything.
        assertNull(next());
    }
}
