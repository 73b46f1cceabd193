package com.dorronor.mall.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branora.waimai.R;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.model.GoodsDetailShareBean;
import com.dorronor.mall.model.PintuanInfoBean;
import com.dorronor.mall.model.ShopCouponsBean;
import com.dorronor.mall.model.StockInfoBean;
import com.zhy.view.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the group-buy goods detail takes from its helpers: coupon order, the two order launchers and the share poster. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailHelpersTest {
    private PintuanGoodsDetailsActivity detail;

    @Before
    public void open() {
        Intent intent = PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "1002")
                .putExtra(PintuanGoodsDetailsActivity.SHARE_ID, "s7");
        detail = Robolectric.buildActivity(PintuanGoodsDetailsActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        Api.TOKEN = "";
    }

    @Test
    public void couponsSortByTheirSpendThresholdAsNumbers() {
        List<ShopCouponsBean.ItemsBean> coupons = new ArrayList<>();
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
    public void buyingStartsOrJoinsAGroupThroughTheOrderScreen() {
        StockInfoBean stock = new StockInfoBean();
        stock.attr_stock_id = "31";
        detail.setSelectStockInfoBean(stock);

        new CouponsSpecOrderLauncher(detail).invoke(detail, 2, 9);
        ShadowActivity.IntentForResult start = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1, start.requestCode);
        assertEquals(OrderSubmitActivity.class.getName(), start.intent.getComponent().getClassName());
        assertEquals("1002", start.intent.getStringExtra(OrderSubmitActivity.PRODUCT_ID));
        assertEquals("31", start.intent.getStringExtra(OrderSubmitActivity.STOCK_ID));
        assertEquals(2, start.intent.getIntExtra(OrderSubmitActivity.NUMBER, 0));
        assertEquals("s7", start.intent.getStringExtra(OrderSubmitActivity.SHARE_ID));
        assertEquals(9, start.intent.getIntExtra(OrderSubmitActivity.SHARE_USER_ID, 0));
        assertEquals(null, start.intent.getStringExtra(OrderSubmitActivity.GROUP_ID));

        PintuanInfoBean.PintuanGroupInfo group = new PintuanInfoBean.PintuanGroupInfo();
        group.group_id = "g5";
        new JoinGroupOrderLauncher(detail, group).invoke(detail, 1, 0);
        ShadowActivity.IntentForResult join = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1, join.requestCode);
        assertEquals("g5", join.intent.getStringExtra(OrderSubmitActivity.GROUP_ID));
    }

    @Test
    public void sharePosterShowsTheActivityPriceTagAndTheSharingUser() {
        GoodsDetailShareBean share = new GoodsDetailShareBean();
        share.items = new GoodsDetailShareBean.Items();
        share.items.title = "Giacca leggera";
        share.items.shop_title = "Moda Milano";
        share.items.huodong_type = "3";
        share.items.huodong_price = "49";
        share.items.min_price = "59";
        share.items.max_price = "69";
        share.items.userinfo = new GoodsDetailShareBean.UserInfo();
        share.items.userinfo.nickname = "Anna";
        Api.TOKEN = "tok-anna-0001";

        View poster = new ShareContentViewFactory(share, detail).invoke(new FrameLayout(detail));
        assertEquals("Giacca leggera", ((TextView) poster.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("Moda Milano", ((TextView) poster.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("€49", ((TextView) poster.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals("€69", ((TextView) poster.findViewById(R.id.tv_original_price)).getText().toString());
        FlowLayout tags = poster.findViewById(R.id.fl_title);
        assertEquals("拼团活动", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Anna", ((TextView) poster.findViewById(R.id.tv_customer_name)).getText().toString());

        detail.setInActivity(false);
        Api.TOKEN = "";
        View plain = new ShareContentViewFactory(share, detail).invoke(new FrameLayout(detail));
        assertEquals("€59", ((TextView) plain.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_original_price).getVisibility());
        assertEquals("", ((TextView) plain.findViewById(R.id.tv_customer_name)).getText().toString());
    }
}
