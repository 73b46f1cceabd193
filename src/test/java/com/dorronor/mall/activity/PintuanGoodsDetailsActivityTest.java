/*
 * Drives the group-buy goods detail screen through Robolectric, with a BackendServer that each
 * test starts before it runs and closes after. Every test opens the screen through open, which
 * waits for the coupon list to fill. It then reads the goods shown, or clicks a spec, a coupon, a
 * group row or share, and checks either the intent sent to OrderSubmitActivity or the poster
 * dialog. Api.TOKEN is static, so a test that sets it depends on the reset in stopServer to keep
 * the next test from inheriting it.
 */
package com.dorronor.mall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branora.waimai.R;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.dialog.ActivityDetailDialog;
import com.dorronor.testsupport.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group-buy goods detail against the backend stand-in: goods, specs, coupons and groups; starting, joining, sharing. */
@RunWith(RobolectricTestRunner.class)
public class PintuanGoodsDetailsActivityTest {
    private BackendServer server;

    /**
     * Each test gets its own server, closed again in stopServer.
     */
    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        server.use();
    }

    @After
    public void stopServer() {
        server.close();
        // Api.TOKEN is a static field, so without this reset the token set by the sharing test
        // would still be set when the next test runs, in whatever order JUnit picks.
        Api.TOKEN = "";
    }

    /**
     * Builds and resumes the screen with setup, then blocks until the coupon RadioGroup holds two
     * buttons. The screen's data arrives asynchronously, and the tests read prices, specs and
     * groups only after this one wait.
     */
    private PintuanGoodsDetailsActivity open(Intent intent) throws Exception {
        PintuanGoodsDetailsActivity detail = Robolectric.buildActivity(PintuanGoodsDetailsActivity.class, intent).setup().get();
        RadioGroup coupons = detail.findViewById(R.id.rgCoupons);
        BackendServer.waitFor(() -> coupons.getChildCount() == 2);
        return detail;
    }

    private PintuanGoodsDetailsActivity open() throws Exception {
        // The tests below expect product 1002 to come back with a name, two prices, three specs
        // and at least one group row.
        return open(PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "1002"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBackendsGroupBuyGoods() throws Exception {
        // android.R.id.content holds the activity's own content view, so these lookups stay inside
        // the page and out of any dialog.
        View page = open().findViewById(android.R.id.content);
        assertEquals("Giacca leggera", text(page, R.id.tvGoodsName));
        assertEquals("€69", text(page, R.id.tvPrice));
        assertEquals("€119", text(page, R.id.tvOriginalPrice));
        assertEquals(3, ((RadioGroup) page.findViewById(R.id.rgSpecs)).getChildCount());
        // The nickname is read from the first row inflated into llGroups, so the group list must
        // already be filled by the time open returns.
        assertEquals("Marco", text(((LinearLayout) page.findViewById(R.id.llGroups)).getChildAt(0), R.id.tvNickname));
    }

    @Test
    public void startingAGroupOrdersTheChosenSpecWithTheChosenCouponAndTheSharer() throws Exception {
        // SHARE_ID is put as the string "2" but expected back as the int SHARE_USER_ID 2 on the
        // order intent, so the screen converts it on the way through.
        Intent intent = PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "1002")
                .putExtra(PintuanGoodsDetailsActivity.SHARE_ID, "2");
        PintuanGoodsDetailsActivity detail = open(intent);
        ((RadioGroup) detail.findViewById(R.id.rgSpecs)).getChildAt(1).performClick();
        ((RadioGroup) detail.findViewById(R.id.rgCoupons)).getChildAt(1).performClick();
        // The click starts OrderSubmitActivity for a result, which is why the next line reads
        // getNextStartedActivityForResult.
        detail.findViewById(R.id.tvStartGroup).performClick();

        ShadowActivity.IntentForResult order = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(OrderSubmitActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("1002", order.intent.getStringExtra(OrderSubmitActivity.PRODUCT_ID));
        // Stock id "32" belongs to the spec button at index 1 clicked above, and the coupon button
        // at index 1 arrives as coupon id 2.
        assertEquals("32", order.intent.getStringExtra(OrderSubmitActivity.STOCK_ID));
        assertEquals(2, order.intent.getIntExtra(OrderSubmitActivity.COUPON_ID, -1));
        // Starting a group orders one unit, and because no group is joined the GROUP_ID extra
        // stays absent, hence the null below.
        assertEquals(1, order.intent.getIntExtra(OrderSubmitActivity.NUMBER, 0));
        assertEquals(2, order.intent.getIntExtra(OrderSubmitActivity.SHARE_USER_ID, 0));
        assertEquals(null, order.intent.getStringExtra(OrderSubmitActivity.GROUP_ID));
    }

    @Test
    public void joiningAListedGroupOrdersThatGroup() throws Exception {
        PintuanGoodsDetailsActivity detail = open();
        ((LinearLayout) detail.findViewById(R.id.llGroups)).getChildAt(0).findViewById(R.id.tvJoin).performClick();

        Intent order = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(OrderSubmitActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("501", order.getStringExtra(OrderSubmitActivity.GROUP_ID));
        // The fallback here is -1, so reading 0 shows that the join path puts an explicit coupon
        // id 0 rather than leaving the extra out.
        assertEquals(0, order.getIntExtra(OrderSubmitActivity.COUPON_ID, -1));
        // The fallback 0 differs from the expected Integer.MAX_VALUE, so the join path itself puts
        // this value in SHARE_USER_ID when the screen was opened without SHARE_ID.
        assertEquals(Integer.MAX_VALUE, order.getIntExtra(OrderSubmitActivity.SHARE_USER_ID, 0));
    }

    @Test
    public void sharingShowsThePosterWithTheGoodsNameAndPrice() throws Exception {
        // The poster's customer name checked below is expected for this token, so the token must
        // be set before open.
        Api.TOKEN = "tok-anna-0001";
        PintuanGoodsDetailsActivity detail = open();
        detail.findViewById(R.id.tvShare).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActivityDetailDialog && dialog.isShowing());
        // Every poster field is read under fl_activity_content, the poster area of the dialog.
        View poster = dialog.findViewById(R.id.fl_activity_content);
        assertEquals("Giacca leggera", text(poster, R.id.tv_goods_name));
        assertEquals("€69", text(poster, R.id.tv_goods_price));
        assertEquals("Anna", text(poster, R.id.tv_customer_name));
        // A non-null drawable shows a QR code image was produced for the poster.
        assertNotNull(((ImageView) poster.findViewById(R.id.ivQrCode)).getDrawable());
    }
}
