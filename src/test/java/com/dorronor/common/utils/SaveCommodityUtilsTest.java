/*
 * Tests the cart that SaveCommodityUtils keeps in a LitePal table and the summary ShopCarOperator
 * computes from it. setUp empties the table, resets Api.GOOD_LIST and registers a shop with a
 * promotion limit of 1, a minimum order of 10 and two reduction tiers (5 off at 20, 12 off at 40)
 * through addShopInfo, before any goods are added. Goods come from goods() and are added under an
 * ordering person id, with "-1" as the default cart. cartInfo() requests the summary through a
 * callback and waits for it, and toasts are read back through ShadowToast.
 */
package com.dorronor.common.utils;

import android.content.Context;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.ManJianInfoBean;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.Type;

import org.junit.Before;
import org.litepal.crud.DataSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart rules: adding and taking out per person, sold-out goods, totals with the promotion limit, 满减 tiers, the minimum order and badges. */
@RunWith(RobolectricTestRunner.class)
public class SaveCommodityUtilsTest {
    /**
     * Shop id used by setUp, goods() and the count queries; goods moved with setShop_id to another
     * shop fall outside these counts.
     */
    private static final String SHOP = "1";
    private ShopDetail shop;

    @Before
    public void setUp() {
        // the cart is kept on disk, as on a phone: start each test with an empty one
        DataSupport.deleteAll(Commodity.class);
        // as the shop screen sets it: the shop's goods, by which the cart rows get their categories
        Api.GOOD_LIST = new ArrayList<>();
        shop = new ShopDetail();
        shop.shop_id = SHOP;
        // quota "1" lets one promoted item in the cart keep its reduced price; later ones cost
        // oldprice.
        shop.quota = "1";
        shop.min_amount = "10";
        shop.manjian = new ManJianInfoBean();
        shop.manjian.config = new ArrayList<>();
        shop.manjian.config.add(tier("20", "5"));
        shop.manjian.config.add(tier("40", "12"));
        SaveCommodityUtils.addShopInfo(shop);
    }

    private static ManJianInfoBean.ConfigBean tier(String orderAmount, String couponAmount) {
        ManJianInfoBean.ConfigBean bean = new ManJianInfoBean.ConfigBean();
        bean.order_amount = orderAmount;
        bean.coupon_amount = couponAmount;
        return bean;
    }

    /**
     * product_id is the id plus ":0" for spec "0", the key getGoodsNum takes. diffprice is
     * oldprice minus price, so 7.5 and 6.5 give "1.0". pagePrice 0.5 is a per-item packaging
     * charge summed into the package total, and type "7" is the category the badge test counts.
     */
    private static Goods goods(String id, String price, String oldprice, String isDiscount, int stock) {
        Goods goods = new Goods();
        goods.setShop_id(SHOP);
        goods.setProduct_id(id + ":0");
        goods.setProductId(id);
        goods.setSpec_id("0");
        goods.setName("g" + id);
        goods.setShop_name("Shop");
        goods.setPrice(price);
        goods.setPagePrice("0.5");
        goods.setOldprice(oldprice);
        goods.setDiffprice(String.valueOf(Double.parseDouble(oldprice) - Double.parseDouble(price)));
        goods.setIs_discount(isDiscount);
        goods.setIs_spec("0");
        goods.setSale_sku(stock);
        goods.setTypeId("7");
        return goods;
    }

    /**
     * A one-element array carries the result out of the lambda; the person id "-1" selects the
     * default cart, and the wait is needed because the summary arrives through the callback.
     */
    private ShopCarOperator.ShopCarInfo cartInfo() throws InterruptedException {
        ShopCarOperator.ShopCarInfo[] info = new ShopCarOperator.ShopCarInfo[1];
        ShopCarOperator.getInstance().getShopCarInfo(shop, new OrderingPersonBean("-1", "", 1), result -> info[0] = result);
        BackendServer.waitFor(() -> info[0] != null);
        return info[0];
    }

    @Test
    public void addsPerPersonAndMinusDeletesTheRowAtOneAndTheShopWithTheLastRow() {
        Goods pizza = goods("102", "8", "8", "0", 10);
        assertTrue(SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1"));
        assertTrue(SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1"));
        // The same goods under person "p2" form a separate row with its own count.
        assertTrue(SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "p2"));
        assertEquals(2, SaveCommodityUtils.getGoodsNum(SHOP, "102:0", "-1"));
        assertEquals(1, SaveCommodityUtils.getGoodsNum(SHOP, "102:0", "p2"));
        // The row total is price times count: 8 × 2 = 16.
        assertEquals(16.0, SaveCommodityUtils.getCommodityList(SHOP, "-1").get(0).getTotalAmount(), 0.001);

        // Each minus lowers the count by one and deletes the row when it stands at 1, so two calls
        // empty the "-1" cart.
        assertTrue(SaveCommodityUtils.minusCommodity(pizza, pizza.name, "-1"));
        assertTrue(SaveCommodityUtils.minusCommodity(pizza, pizza.name, "-1"));
        assertEquals(0, SaveCommodityUtils.getCommodityList(SHOP, "-1").size());
        // The shop stays listed while the "p2" row remains and disappears with the last row.
        assertEquals(1, SaveCommodityUtils.getShopList().size());
        assertTrue(SaveCommodityUtils.minusCommodity(pizza, pizza.name, "p2"));
        assertEquals(0, SaveCommodityUtils.getShopList().size());
    }

    @Test
    public void soldOutGoodsAreNotAdded() {
        Goods gone = goods("104", "5", "5", "0", 0);
        // Stock 0 refuses even the first add, toasts a message naming the goods, and leaves the
        // shop's count at 0.
        assertFalse(SaveCommodityUtils.addCommodity(gone, "", gone.name, "-1"));
        assertEquals("g104在购物车中的数量发生变化", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SaveCommodityUtils.getShopCartCommCount(SHOP));
    }

    @Test
    public void oneMoreThanTheStockIsRefused() {
        Goods bread = goods("105", "2", "2", "0", 2);
        assertTrue(SaveCommodityUtils.addCommodity(bread, "", bread.name, "-1"));
        assertTrue(SaveCommodityUtils.addCommodity(bread, "", bread.name, "-1"));
        // With stock 2 the third add would make 3 and is refused with a toast.
        assertFalse(SaveCommodityUtils.addCommodity(bread, "", bread.name, "-1"));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(2, SaveCommodityUtils.getGoodsNum(SHOP, "105:0"));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void theOlderAddRefusesOneMoreThanTheStockToo() {
        Goods bread = goods("106", "2", "2", "0", 2);
        // The three-argument form takes no person id; the stock check still holds, and the count
        // is read with getGoodsNum's form that also takes no person id.
        assertTrue(SaveCommodityUtils.addCommodity(bread, "", bread.name));
        assertTrue(SaveCommodityUtils.addCommodity(bread, "", bread.name));
        assertFalse(SaveCommodityUtils.addCommodity(bread, "", bread.name));
        assertEquals(2, SaveCommodityUtils.getGoodsNum(SHOP, "106:0"));
    }

    @Test
    public void aPromotedLineCountsItsChosenExtraOncePerItem() throws Exception {
        Goods promo = goods("103", "6.5", "7.5", "1", 20);
        Data_WaiMai_ShopDetail.DetailEntity.Attr cheese = new Data_WaiMai_ShopDetail.DetailEntity.Attr();
        cheese.price = "1";
        cheese.isSelected = true;
        Data_WaiMai_ShopDetail.DetailEntity.AttrGroup extras = new Data_WaiMai_ShopDetail.DetailEntity.AttrGroup();
        extras.values = Collections.singletonList(cheese);
        promo.setAttrs(Collections.singletonList(extras));
        // The selected cheese attr at price 1 is added to every item of the line.
        SaveCommodityUtils.addCommodity(promo, "cheese", promo.name, "-1");
        SaveCommodityUtils.addCommodity(promo, "cheese", promo.name, "-1");
        // the shop's limit of 1: one at 6.5 + 1, the other at 7.5 + 1
        assertEquals(7.5 + 8.5, cartInfo().getShopCarTotalAmount(), 0.001);
    }

    @Test
    public void promotionPastTheShopLimitCostsTheOriginalPriceAndBlocksTiers() throws Exception {
        Goods promo = goods("101", "6.5", "7.5", "1", 20);
        SaveCommodityUtils.addCommodity(promo, "", promo.name, "-1");
        SaveCommodityUtils.addCommodity(promo, "", promo.name, "-1");
        // The second promoted item passes the limit of 1, and the add toasts that the excess is
        // charged at the original price.
        assertEquals("超出限购的部分按照原价计算", ShadowToast.getTextOfLatestToast());

        ShopCarOperator.ShopCarInfo info = cartInfo();
        assertEquals(2, info.getShopCarComodityCount());
        // 6.5 for the item within the limit plus 7.5 for the one beyond gives 14; the origin total
        // is 2 × 7.5 = 15 and packaging is 2 × 0.5 = 1.
        assertEquals(6.5 + 7.5, info.getShopCarTotalAmount(), 0.001);
        assertEquals(15.0, info.getOriginTotalPrice(), 0.001);
        assertEquals(1.0, info.getShopCarTotalPackagePrice(), 0.001);
        // 14 of goods plus 1 of packaging is in any case below the first tier of 20.
        assertEquals(0.0, info.getDiscountAmount(), 0.001);
    }

    @Test
    public void tiersTakeTheLargestReachedReductionAndTheMinimumOrderHintShowsWhatIsMissing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getBottomTip needs a listener; its callbacks are not checked here.
        OnShopCarInfoChangeListener ignored = new OnShopCarInfoChangeListener() {
            @Override
            public void showCouYiCou(boolean show) {
            }

            @Override
            public void updateCouData(double needMoney) {
            }
        };
        Goods pizza = goods("102", "8", "8", "0", 10);
        SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1");
        ShopCarOperator.ShopCarInfo one = cartInfo();
        assertEquals(0.0, one.getDiscountAmount(), 0.001);
        // One pizza: the hint begins with 1,5, matching the minimum of 10 less 8 of goods and 0.5
        // of packaging.
        assertTrue(one.getBottomTip(context, ignored).toString().startsWith("还差1,5"));

        SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1");
        SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1");
        ShopCarOperator.ShopCarInfo three = cartInfo();
        // Three pizzas: 3 × 8 = 24 of goods plus 3 × 0.5 = 1.5 of packaging.
        assertEquals(24.0 + 1.5, three.getShopCarTotalAmount() + three.getShopCarTotalPackagePrice(), 0.001);
        // 24 passes the 20 tier but not 40, so the reduction is 5 and the next tier node is the
        // one at 40.
        assertEquals(5.0, three.getDiscountAmount(), 0.001);
        assertEquals("40", three.getManJianConfigNode().getNextNode().getOrder_amount());
    }

    @Test
    public void aFirstOrderAtAShopWithoutTiersTakesTheFirstOrderReduction() throws Exception {
        // Tiers cleared and the shop marked as a first order with first_youhui "3", so two pizzas
        // (16) get a reduction of 3.
        shop.manjian.config.clear();
        shop.is_first = "1";
        shop.first_youhui = "3";
        Goods pizza = goods("102", "8", "8", "0", 10);
        SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1");
        SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1");
        assertEquals(3.0, cartInfo().getDiscountAmount(), 0.001);
    }

    @Test
    public void badgesCountTheShopTheCategoryAndAllDefaultCarts() {
        Goods pizza = goods("102", "8", "8", "0", 10);
        SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1");
        SaveCommodityUtils.addCommodity(pizza, "", pizza.name, "-1");
        Goods other = goods("201", "16", "16", "0", 10);
        // Shop "2" and category "9" keep this goods out of shop 1's counts.
        other.setShop_id("2");
        other.setTypeId("9");
        SaveCommodityUtils.addCommodity(other, "", other.name, "-1");

        assertEquals(2, SaveCommodityUtils.getShopCartCommCount(SHOP));
        Data_WaiMai_ShopDetail.ItemsEntity cate = new Data_WaiMai_ShopDetail.ItemsEntity();
        cate.shop_id = SHOP;
        cate.cate_id = "7";
        // Category 7 in shop 1 counts both pizzas; category 9 appears only in shop 2, so asked for
        // shop 1 it counts 0.
        assertEquals(2, SaveCommodityUtils.getTypeCommodityCount(new Type(0, cate)));
        cate.cate_id = "9";
        assertEquals(0, SaveCommodityUtils.getTypeCommodityCount(new Type(1, cate)));
        // Across the default carts of both shops: 2 + 1 = 3; blockingGet waits for the reactive
        // result.
        assertEquals(3, (int) ShopCarOperator.getInstance().getShopcarCommodityCount().blockingGet());
    }
}
