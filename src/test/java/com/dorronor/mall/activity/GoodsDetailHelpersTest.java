/*
 * Before each test, PintuanGoodsDetailsActivity is opened for product "1002" through its
 * buildIntent and run through setup(), so it can host views built by the helpers.
 * CouponOrderAmountComparator is checked on order_amount strings, and ShareContentViewFactory on
 * the poster it inflates when the detail is marked as not in an activity.
 */
package com.dorronor.mall.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branora.waimai.R;
import com.dorronor.mall.model.GoodsDetailShareBean;
import com.dorronor.mall.model.ShopCouponsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The group-buy goods detail's helpers apart from the screen's own path: coupon order, the share poster outside an activity. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailHelpersTest {
    private PintuanGoodsDetailsActivity detail;

    @Before
    public void open() {
        Intent intent = PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "1002");
        // setup() runs the activity through create, start and resume, so it is usable as a context
        // for inflating.
        detail = Robolectric.buildActivity(PintuanGoodsDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void couponsSortByTheirSpendThresholdAsNumbers() {
        List<ShopCouponsBean.ItemsBean> coupons = new ArrayList<>();
        // As strings "100" would sort before "20"; as numbers it comes after "50", and the empty
        // amount is placed ahead of all.
        for (String amount : Arrays.asList("100", "20", "", "50")) {
            ShopCouponsBean.ItemsBean coupon = new ShopCouponsBean.ItemsBean();
            coupon.order_amount = amount;
            coupons.add(coupon);
        }
        coupons.sort(new CouponOrderAmountComparator());
        List<String> order = new ArrayList<>();
        coupons.forEach(c -> order.add(c.order_amount));
        assertEquals(Arrays.asList("", "20", "50", "100"), order);
    }

    @Test
    public void sharePosterOutsideTheActivityShowsTheLowestPriceAndNoSharingUser() {
        GoodsDetailShareBean share = new GoodsDetailShareBean();
        share.items = new GoodsDetailShareBean.Items();
        share.items.huodong_price = "49";
        share.items.min_price = "59";
        share.items.max_price = "69";
        // Marks the detail as outside an activity, which switches the poster to its plain prices.
        detail.setInActivity(false);

        // invoke inflates the poster into the given parent and returns its view.
        View plain = new ShareContentViewFactory(share, detail).invoke(new FrameLayout(detail));
        // The poster shows min_price 59 with a euro sign, not huodong_price 49 or max_price 69.
        assertEquals("€59", ((TextView) plain.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_original_price).getVisibility());
        assertEquals("", ((TextView) plain.findViewById(R.id.tv_customer_name)).getText().toString());
    }
}
