/*
 * Binds the mall's RecyclerView adapters, the nearby-shop adapter and the home banner parser
 * directly, using hand-built or Gson-parsed beans. It then checks the texts, visibilities and
 * child counts of the bound rows. A resumed OrderSubmitActivity serves as host: rows are created
 * in FrameLayouts made from it, and a row click is read back as the next intent it started,
 * compared by class name and the product_id extra. bindTwice rebinds one holder to a second item,
 * to catch state that a recycled row keeps from its previous item.
 */
package com.dorronor.mall.adapter;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branora.waimai.R;
import com.dorronor.mall.activity.BargainGoodsDetailsActivity;
import com.dorronor.mall.activity.OrderSubmitActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity;
import com.dorronor.mall.activity.YellowPageActivity;
import com.dorronor.mall.model.GoodsBean;
import com.dorronor.mall.model.GroupBuyProductBean;
import com.dorronor.mall.model.HpBannerBean;
import com.dorronor.mall.model.HpRecommendBean;
import com.dorronor.mall.model.RushBuyProductBean;
import com.dorronor.mall.model.SearchProductBean;
import com.dorronor.mall.model.ShopHomeItemsBean;
import com.dorronor.mall.model.YpRecommendBean;
import com.dorronor.mall.model.YpRushBuyBean;
import com.dorronor.mall.utils.HpModuleParser;
import com.dorronor.mall.widget.MultiImageLayout;
import com.dorronor.waimai.model.ShopItems;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall lists (and the home banner) given their data: the rows they show and the screens their taps open. */
@RunWith(RobolectricTestRunner.class)
public class MallListsTest {
    /**
     * Row clicks in these tests show up as intents started by this activity, the context of every
     * parent view the rows are created in.
     */
    private OrderSubmitActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(OrderSubmitActivity.class).setup().get();
    }

    /**
     * The holder is created for view type 0 before the item is added, and the item is appended, so
     * it lands at position 0 only on a fresh adapter; that is why each test builds a new adapter
     * for each bind.
     */
    private <T> View bind(CommonRecyclerAdapter<T> adapter, T item) {
        ViewGroup parent = new FrameLayout(host);
        CommonRecyclerAdapter.CommonHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.getData().add(item);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    /** One row bound to the first item, then bound again, as a recycled row, to the second. */
    private <T> View bindTwice(CommonRecyclerAdapter<T> adapter, T first, T second) {
        CommonRecyclerAdapter.CommonHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        // Both items go into the data before binding, so positions 0 and 1 exist, and the second
        // bind reuses the same itemView, so any view the first item changed and the second bind
        // does not reset stays changed.
        adapter.getData().addAll(Arrays.asList(first, second));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    private static <T> T json(String text, Class<T> type) {
        // A fresh Gson parses the JSON into the bean each time, and fields absent from the text
        // keep their Java defaults, null for strings.
        return new Gson().fromJson(text, type);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent opened() {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Every detail screen checked here is expected to carry the goods id under the plain
     * "product_id" key.
     */
    private void assertOpened(Class<?> screen, String productId) {
        Intent intent = opened();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(productId, intent.getStringExtra("product_id"));
    }

    @Test
    public void searchResultShowsTheShopWithItsGoodsAndOpensThem() {
        SearchProductBean.ItemsBean shop = new SearchProductBean.ItemsBean();
        shop.shop_id = "20";
        shop.title = "Moda Milano";
        shop.yy_time = "09:00-21:00";
        shop.tags = Arrays.asList("包邮", "新店");
        shop.have_waimai = "0";
        SearchProductBean.ProductsBean plain = new SearchProductBean.ProductsBean();
        plain.huodong_type = "0";
        plain.min_price = "12";
        plain.title = "T-shirt";
        plain.product_id = "1001";
        SearchProductBean.ProductsBean bargain = new SearchProductBean.ProductsBean();
        bargain.huodong_type = "2";
        bargain.huodong_price = "30";
        bargain.product_id = "1003";
        shop.products = Arrays.asList(plain, bargain);
        SearchProductAdapter adapter = new SearchProductAdapter();
        // The keyword "moda" is lower case while the title starts "Moda", so the highlight match
        // ignores case; the span then covers characters 0 to 4, exactly that word.
        adapter.setKeyWords("moda");

        View row = bind(adapter, shop);
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.tvTitle)).getText();
        ForegroundColorSpan[] light = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, light.length);
        assertEquals(0, title.getSpanStart(light[0]));
        assertEquals(4, title.getSpanEnd(light[0]));
        assertEquals("营业时间 09:00-21:00", text(row, R.id.tvBusinessHour));
        // Two tags give two FlowLayout children, and have_waimai "0" hides the takeaway mark.
        assertEquals(2, ((FlowLayout) row.findViewById(R.id.flSupportType)).getChildCount());
        assertEquals(View.GONE, row.findViewById(R.id.tvTakeaway).getVisibility());
        LinearLayout goods = row.findViewById(R.id.llGoods);
        assertEquals(2, goods.getChildCount());
        // The plain product, huodong_type "0", shows its min_price of 12 as €12.
        assertEquals("€12", text(goods.getChildAt(0), R.id.tvMoney));
        assertEquals("T-shirt", text(goods.getChildAt(0), R.id.tvDesc));

        // The second goods view is the bargain product, huodong_type "2", so its own click opens
        // the bargain detail for 1003, while a click on the whole row opens the shop's yellow page
        // with shopId 20.
        goods.getChildAt(1).performClick();
        assertOpened(BargainGoodsDetailsActivity.class, "1003");
        row.performClick();
        Intent yellowPage = opened();
        assertEquals(YellowPageActivity.class.getName(), yellowPage.getComponent().getClassName());
        assertEquals("20", yellowPage.getStringExtra("shopId"));
    }

    @Test
    public void shopHomeGoodsShowTheirActivityPriceAndOpenTheirDetail() {
        ShopHomeItemsBean.ItemsBean item = new ShopHomeItemsBean.ItemsBean();
        item.product_id = "1002";
        item.title = "Giacca";
        item.huodong_type = "1";
        // With huodong_type "1" and true_type "2", the activity price 49 becomes the main price,
        // 69 becomes the original price, and the click opens the bargain detail.
        item.true_type = "2";
        item.price = "69";
        item.huodong_price = "49";
        item.views = "12";
        item.commission = "2";
        View row = bind(new ShopHomeItemsAdapter(), item);
        assertEquals("€49", text(row, R.id.tvPrice));
        assertEquals("€69", text(row, R.id.tvOriginalPrice));
        // views 12 and commission 2 are shown with their suffix and prefix texts around the plain
        // numbers.
        assertEquals("12浏览", text(row, R.id.tvBrowseCount));
        assertEquals("奖励2€", text(row, R.id.tvReward));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivActivityLabel).getVisibility());
        row.performClick();
        assertOpened(BargainGoodsDetailsActivity.class, "1002");

        // The same bean is reused with no activity and no commission, so the price falls back to
        // 69 and the original price and reward views are hidden; a new adapter keeps bind's
        // position 0 valid.
        item.huodong_type = "0";
        item.commission = "0";
        View plain = bind(new ShopHomeItemsAdapter(), item);
        assertEquals("€69", text(plain, R.id.tvPrice));
        assertEquals(View.GONE, plain.findViewById(R.id.tvOriginalPrice).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tvReward).getVisibility());
    }

    @Test
    public void yellowPageListsShowPricesStockCountdownAndMembers() {
        YpRecommendBean.ItemsBean recommended = new YpRecommendBean.ItemsBean();
        recommended.product_id = "1101";
        recommended.price = "35";
        recommended.max_price = "40";
        View recommendRow = bind(new YpRecommendAdapter(), recommended);
        // price 35 and max_price 40 show as the current and original prices.
        assertEquals("€35", text(recommendRow, R.id.tvPrice));
        assertEquals("€40", text(recommendRow, R.id.tvOriginalPrice));
        recommendRow.performClick();
        assertOpened(QiangGouGoodsDetailActivity.class, "1101");

        YpRushBuyBean.ItemsBean rush = new YpRushBuyBean.ItemsBean();
        rush.product_id = "1102";
        rush.huodong_price = "9.90";
        rush.huodong_stock = "5";
        View rushRow = bind(new YpRushBuyAdapter(), rush);
        // This rush-buy row keeps "9.90" exactly as given, unlike the list adapters below.
        assertEquals("€9.90", text(rushRow, R.id.tvPrice));
        assertEquals("仅剩5", text(rushRow, R.id.tvSurplus));
        rushRow.performClick();
        assertOpened(QiangGouGoodsDetailActivity.class, "1102");

        RushBuyProductBean.ItemsBean rushList = new RushBuyProductBean.ItemsBean();
        rushList.product_id = "1103";
        rushList.is_new = "1";
        rushList.commission = "1";
        rushList.huodong_price = "9.90";
        rushList.max_price = "12.00";
        rushList.huodong_stock = "3";
        // The end time is two hours and thirty seconds from now, in epoch seconds; only the
        // "02:00:" prefix is checked, so the test holds as long as binding happens within those
        // thirty seconds.
        rushList.huodong_ltime = String.valueOf(System.currentTimeMillis() / 1000 + 2 * 3600 + 30);
        View rushListRow = bind(new YpRushBuyListAdapter(), rushList);
        // "9.90" shows as €9.9 and "12.00" as €12, because trailing zeros and a bare decimal point
        // are dropped.
        assertEquals("€9.9", text(rushListRow, R.id.tvPrice));
        assertEquals("€12", text(rushListRow, R.id.tvOriginalPrice));
        // The list adapter adds a suffix after the stock count 3 that the YpRushBuyAdapter row
        // above does not.
        assertEquals("仅剩3件", text(rushListRow, R.id.tvSurplus));
        assertTrue(text(rushListRow, R.id.tvCountDown).startsWith("02:00:"));
        rushListRow.performClick();
        assertOpened(QiangGouGoodsDetailActivity.class, "1103");

        GroupBuyProductBean.ItemsBean group = new GroupBuyProductBean.ItemsBean();
        group.product_id = "1104";
        group.is_new = "0";
        group.huodong_price = "19.50";
        group.max_price = "25";
        group.group_face = Arrays.asList("/img/a.png", "/img/b.png", "/img/c.png", "/img/d.png");
        View groupRow = bind(new YpGroupBuyListAdapter(), group);
        // is_new "0" hides the new badge.
        assertEquals(View.GONE, groupRow.findViewById(R.id.ivNewType).getVisibility());
        assertEquals("€19.5", text(groupRow, R.id.tvPrice));
        // Four avatar paths give three children, so the layout shows at most three avatars here.
        assertEquals(3, ((MultiImageLayout) groupRow.findViewById(R.id.userAvatarLayout)).getChildCount());
        groupRow.performClick();
        assertOpened(PintuanGoodsDetailsActivity.class, "1104");
    }

    @Test
    public void aRecycledGoodsRowShowsTheActivityLabelOfItsNewItem() {
        String plain = "{\"huodong_type\":\"0\",\"commission\":\"0\"}";
        String rush = "{\"huodong_type\":\"1\",\"commission\":\"0\"}";
        // Each adapter binds a plain item (huodong_type 0) first and then a rush item
        // (huodong_type 1) to the same holder; the label must end up visible, so any hiding done
        // for the first item must not stick.
        View card = bindTwice(new HpGoodsCardAdapter(false, "", ""),
                json(plain, GoodsBean.ItemsBean.class), json(rush, GoodsBean.ItemsBean.class));
        View list = bindTwice(new HpGoodsListAdapter(false, "", ""),
                json(plain, GoodsBean.ItemsBean.class), json(rush, GoodsBean.ItemsBean.class));
        View recommend = bindTwice(new HpRecommendCardAdapter("", "", ""),
                json(plain, HpRecommendBean.ItemsBean.class), json(rush, HpRecommendBean.ItemsBean.class));
        for (View row : Arrays.asList(card, list, recommend)) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.ivActivityLabel).getVisibility());
        }
    }

    @Test
    public void aRecycledGroupBuyRowWithoutCommissionShowsNoReward() {
        // %s fills in the commission, "2" for the first bind and "0" for the second, so a reward
        // shown for the first item must be hidden again after the rebind.
        String group = "{\"huodong_price\":\"19.50\",\"max_price\":\"25\",\"commission\":\"%s\"}";
        View row = bindTwice(new YpGroupBuyListAdapter(), json(String.format(group, "2"), GroupBuyProductBean.ItemsBean.class),
                json(String.format(group, "0"), GroupBuyProductBean.ItemsBean.class));
        assertEquals(View.GONE, row.findViewById(R.id.tvReward).getVisibility());
    }

    @Test
    public void theExpandBarOfAShopWithFourActivitiesShowsThemAll() {
        RvNearbyAdapter adapter = new RvNearbyAdapter(host, "detail");
        String activity = "{\"word\":\"减\",\"color\":\"FF4D5B\",\"title\":\"-5\"}";
        // Four identical activity entries are needed, since the row collapses its activities and
        // the fourth one is the first case hidden until the expand bar is tapped.
        adapter.addItemDataList(Arrays.asList(json("{\"shop_id\":\"1\",\"title\":\"Pizza\",\"peiType\":{\"label\":\"商家配送\","
                + "\"color\":\"2F9BFF\",\"line_color\":\"2F9BFF\"},\"huodong\":[" + String.join(",", activity, activity, activity, activity)
                + "]}", ShopItems.class)));
        // The holder is created with the view type the adapter reports for position 0, so its
        // layout matches what onBindViewHolder expects.
        RvNearbyAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // Child index 3 is the fourth activity, hidden while the row is collapsed; clicking
        // rlActivityCount expands the row and shows it.
        assertEquals(View.GONE, holder.llActivity.getChildAt(3).getVisibility());
        holder.rlActivityCount.performClick();
        assertEquals(View.VISIBLE, holder.llActivity.getChildAt(3).getVisibility());
    }

    @Test
    public void aBannerOfRatio54IsFourFifthsAsHighAsTheScreenIsWide() {
        // class "p54" selects the 5:4 ratio, with carousel hidden and no content items.
        HpBannerBean data = json("{\"class\":\"p54\",\"banner_lunbo\":\"hide\",\"content\":[]}", HpBannerBean.class);
        View banner = HpModuleParser.INSTANCE.parseBanner(new LinearLayout(host), data).findViewById(R.id.lyBanner);
        int width = host.getResources().getDisplayMetrics().widthPixels;
        // Height is width * 4 / 5 in integer arithmetic, so for example a 1080-pixel-wide screen
        // gives an 864-pixel banner.
        assertEquals(width * 4 / 5, banner.getLayoutParams().height);
    }
}
