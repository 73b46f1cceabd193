/*
 * Keeps the shopping cart in a local LitePal database. Shop rows record which shops have items.
 * Commodity rows hold one line per product and cart name, and in the newer overloads per ordering
 * person, with count, unit price, package price and stored totals. Adding first ensures a Shop row
 * exists, then either raises an existing line by one after a stock check against summed counts or
 * saves a new line with count 1. Removing lowers the count and deletes the line at zero, and a
 * single-line delete that leaves the shop with no items also drops its Shop row. A static map of
 * per-shop quotas, filled by addShopInfo(ShopDetail), limits how many discounted items get the
 * promotional price when totals are calculated.
 */
package com.dorronor.common.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.branora.waimai.R;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.Type;
import com.dorronor.waimai.utils.DoubleUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 加入购物车后的数据库业务逻辑
 */

public class SaveCommodityUtils {
    /**
     * Quota strings keyed by shop_id. The map is created lazily by addShopInfo(ShopDetail), and
     * getXianGou reads it directly, so addShopInfo(ShopDetail) must have run at least once before
     * getXianGou or any discount check is reached.
     */
    private static HashMap<String, String> xiangouCountofShop;

    /**
     * 保存每个商家的限购数量
     *
     */
    public static void addShopInfo(ShopDetail shopDetail) {
        // A null detail changes nothing.
        if (shopDetail != null) {
            if (xiangouCountofShop == null) {
                xiangouCountofShop = new HashMap<>();

            }
            // An empty quota leaves any earlier quota for that shop in place, so each shop keeps
            // its last non-empty value.
            if (!TextUtils.isEmpty(shopDetail.quota)) {
                xiangouCountofShop.put(shopDetail.shop_id, shopDetail.quota);
            }
        }
    }

    /**
     * 获取商家的限购数量 0 表示商家设置的每件均有价，设置为无限购数量
     *
     * @return Integer.MAX_VALUE表示商家没有设置限购数量
     */
    public static int getXianGou(String shop_id) {
        // A missing or empty quota, the string "0", and a value that Utils.parseInt turns into 0
        // all become Integer.MAX_VALUE, which means no limit. For example, "3" returns 3.
        String quota = xiangouCountofShop.get(shop_id);
        if (TextUtils.isEmpty(quota)) {
            return Integer.MAX_VALUE;
        }
        if ("0".equals(quota)) {
            return Integer.MAX_VALUE;
        }
        int limit = Utils.parseInt(quota);
        return limit == 0 ? Integer.MAX_VALUE : limit;
    }

    /**
     * @param commodity
     * @return 修改购物车产品的数量为原来的+1, 并返回是否修改成功
     */
    private static boolean modifyCommodityNum(Commodity commodity) {
        // Loads the stored line by cart name and product id and takes the first match, so a
        // matching row must exist, because get(0) on an empty list throws. The caller's commodity
        // supplies the price, and the stored row supplies the count and stock.
        LogUtil.i("shopCartAttrName--->" + commodity.getShopcart_name());
        LogUtil.i("product_id--->" + commodity.getProduct_id());
        List<Commodity> commodities = DataSupport
                .where("shopcart_name = ?and product_id=?",
                        commodity.getShopcart_name(), commodity.getProduct_id())
                .find(Commodity.class);
        Commodity storedCommodity = commodities.get(0);
        // The stock check compares the count already in the cart, summed over every row of this
        // product in the shop, before this increment: one more must still fit in the stock.
        int num = getGoodsNum(storedCommodity.getShop_id(), storedCommodity.getProduct_id());
        if (storedCommodity.getSale_sku() <= num) {
            ToastUtil.show(MyApplication.getContext().getString(R.string.库存不足));
            return false;
        }
        // Totals are recomputed as the new count times the unit price, not added to the old
        // totals. For example, a stored count of 2 with price "8" gives totalAmount 24 and count
        // 3.
        storedCommodity.setTotalAmount(DoubleUtils.mul(
                Double.parseDouble((storedCommodity.getCount() + 1) + ""),
                Double.parseDouble(commodity.getPrice())));
        storedCommodity.setTotalPackagePrice(DoubleUtils.mul(
                Double.parseDouble((storedCommodity.getCount() + 1) + ""),
                commodity.getPackage_price()));
        storedCommodity.setCount(storedCommodity.getCount() + 1);
        // updateAll writes the changed fields to every row with this product id and cart name, not
        // only to the loaded one.
        storedCommodity.updateAll("product_id=? and shopcart_name=?", commodity.getProduct_id(), commodity.getShopcart_name());
        LogUtil.i("modifyCommodityNum--->" + storedCommodity.isSaved() + "\n commodity.getCount()--->" + storedCommodity.getCount() + "\nTotalAmount--->" + storedCommodity.getTotalAmount() + "\nTotalPackagePrice" + storedCommodity.getTotalPackagePrice());
        // The result comes from isSaved on a row that was loaded from the database, not from the
        // number of rows that updateAll changed.
        return storedCommodity.isSaved();
    }

    /**
     * @param commodity
     * @return false--->限购或者是库存不足
     */
    public static boolean addExistedCommodity(Commodity commodity) {
        // For a discounted product, the quota check only shows a toast. The increment still goes
        // ahead and is priced later by the discount calculation.
        if ("1".equals(commodity.getIs_discount())) {
            checkDiscountGoodsAmount(commodity.getShop_id());
        }
        boolean saved = modifyCommodityNum(commodity);
        return saved;
    }

    /**
     * @param shopId 清空该商家的所有商品信息,(Shop 与 Commodity联合删除)
     */
    public static void clearShopCart(String shopId) {
        // Commodity rows are deleted only when exactly one Shop row was removed. If the shop has
        // no Shop row, its Commodity rows stay.
        int deleteAll = DataSupport.deleteAll(Shop.class, "shop_id=? ", shopId);
        if (deleteAll == 1) {
            DataSupport.deleteAll(Commodity.class, "shop_id = ?", shopId);
        }
    }

    /**
     * 清空所有商家的商品信息（Shop 与 Commodity联合删除)
     */
    public static void clearAllShopCart() {
        // Removes every Shop row and every Commodity row, with no condition.
        DataSupport.deleteAll(Shop.class);
        DataSupport.deleteAll(Commodity.class);
    }

    /**
     * @param commodity
     * @return :成功删除的Commodity数量
     */
    public static int deleteCommodity(Commodity commodity) {
        // Deletes by product id and cart name across all ordering persons. Only when exactly one
        // row went away is the shop's remaining total count checked, and a total of 0 also removes
        // the Shop row through clearShopCart.
        int deleteAll = DataSupport.deleteAll(Commodity.class, "product_id=? and shopcart_name=?", commodity.getProduct_id(), commodity.getShopcart_name());
        if (deleteAll == 1) {
            if (getShopCartCommCount(commodity.getShop_id()) == 0) {
                clearShopCart(commodity.getShop_id());
            }
        }
        return deleteAll;
    }

    /**
     * @param shopId
     * @return 获取该商家下所有商品
     */
    public static List<Commodity> getCommodityList(String shopId) {
        // Returns every line of the shop, whatever its cart name or ordering person.
        List<Commodity> commodities = DataSupport.where("shop_id = ?", shopId)
                .find(Commodity.class);
        return commodities;
    }

    /**
     * @param shopId
     * @return 获取该商家下该点餐人的所有商品
     */
    public static List<Commodity> getCommodityList(String shopId, String orderingPersonId) {
        // Narrows the shop's lines to one ordering person. The id is used exactly as given.
        List<Commodity> commodities = DataSupport.where("shop_id = ? and orderingPersonId = ?", shopId, orderingPersonId)
                .find(Commodity.class);
        return commodities;
    }

    /**
     * @param shopId
     * @return 获取该商家下该点餐人的指定商品
     */
    public static List<Commodity> getCommodityList(String shopId, String productId, String orderingPersonId) {
        // Narrows further to one product. updateGoodsInfo uses this to find the lines to refresh.
        List<Commodity> commodities = DataSupport.where("shop_id = ? and product_id = ? and orderingPersonId = ?", shopId, productId, orderingPersonId)
                .find(Commodity.class);
        return commodities;
    }


    /**
     * @param commoditys
     * @param discountAmount 营销活动最大的优惠数量
     * @return 业务是这样的：如果商家有限购， 就要判断购物车里每件商品， 是否还可以算营销价格，或者是部分算营销价格
     */
    public static List<Commodity> caculateDiscountedPrice(List<Commodity> commoditys, int discountAmount) {
        // A quota of 0 means no limit. Lines are handled in descending diffprice order, so the
        // largest savings use the quota first. For example, quota 3 with line A (diff 5, count 2)
        // and line B (diff 2, count 2) gives A two promotional items, and B one promotional item
        // and one at the old price.
        if (discountAmount == 0) {
            discountAmount = Integer.MAX_VALUE;
        }
        // Sorts the caller's list in place, so the passed list is reordered as well as returned.
        commoditys = sortCommodityList(commoditys);

        for (int i = 0; i < commoditys.size(); i++) {


            Commodity commodity = commoditys.get(i);
            MethodResult<Double, Integer> result = getCommodityPriceAfterDiscount(commodity, discountAmount);
            commodity.setTotalPrice(result.getValue());
            // The old total is oldprice times count, without attribute prices.
            commodity.setOldTotalPrice(DoubleUtils.mul(commodity.getOldprice(), Double.parseDouble(commodity.getCount() + "")));
            // The quota left after this line is carried into the next line.
            discountAmount = result.getRemaining();
        }
        return commoditys;
    }


    /**
     * @param commoditys
     * @return 按照差价大小做降序排列
     */
    private static List<Commodity> sortCommodityList(List<Commodity> commoditys) {
        // Descending by diffprice. Lines with equal diffprice keep their order, because
        // Collections.sort is stable.
        Collections.sort(commoditys, (o1, o2) -> {
            if (o1.getDiffprice() > o2.getDiffprice()) {
                return -1;
            }
            if (o1.getDiffprice() < o2.getDiffprice()) {
                return 1;
            }
            return 0;
        });
        return commoditys;
    }


    /**
     * @param shopId
     * @return 按照差价大小做降序排列
     */
    public static List<Commodity> getSortedCommodityList(String shopId) {
        // Gives the same descending diffprice order as sortCommodityList, but the database does
        // the sorting.
        List<Commodity> commodities = DataSupport.where("shop_id = ?", shopId).order("diffprice desc")
                .find(Commodity.class);
        return commodities;
    }

    /**
     * @param shopId
     * @return 该商家的所有营销活动商品的数量总和
     */
    public static int getDiscountGoodsAmount(String shopId) {
        // Sums count over the shop's discounted lines across all carts and ordering persons.
        return DataSupport.where("shop_id = ? and is_discount=?", shopId, "1").sum(Commodity.class, "count", Integer.class);
    }

    /**
     * @param shopId 该商家的所有营销活动商品的数量总和
     */
    private static void checkDiscountGoodsAmount(String shopId) {
        // Warns once the discounted items already in the cart reach the quota, since quota - 1 <
        // sum means sum >= quota. For example, quota 5 with 5 already in the cart warns that the
        // next one will be charged at the old price. With no quota, Integer.MAX_VALUE - 1 never
        // overflows, and no warning appears.
        if ((getXianGou(shopId) - 1) < getDiscountGoodsAmount(shopId)) {
            ToastUtil.show(R.string.超出限购的部分按照原价计算);
        }
    }


    /**
     * @param goods
     * @param shopcartName 添加一个Commodity
     * @return 返回是否添加成功
     */
    @Deprecated
    public static boolean addCommodity(Goods goods, String attrName, String shopcartName) {
        // Looks at the shop's lines across all ordering persons. The Shop row is created only when
        // the shop has no lines yet.
        List<Commodity> commodityList = getCommodityList(goods.shop_id);

        if ("1".equals(goods.is_discount)) {
            checkDiscountGoodsAmount(goods.shop_id);
        }

        if (commodityList.size() == 0) {
            addShopInfo(goods);
        }

        for (Commodity storedCommodity : commodityList) {
            //如果product_id 与 shopcart_name已经存在，则执行修改便准数量
            if (storedCommodity.getShopcart_name().equals(shopcartName) && storedCommodity.getProduct_id().equals(goods.getProduct_id())) {
                // The stored stock is refreshed from the incoming goods before the increment, so
                // the stock check in modifyCommodityNum uses the current stock.
                storedCommodity.setSale_sku(goods.sale_sku);
                storedCommodity.updateAll("product_id=? and shopcart_name=?", storedCommodity.getProduct_id(), storedCommodity.getShopcart_name());
                return modifyCommodityNum(storedCommodity);
            }
        }

        // Reached only when no line matched. With zero stock the product is not added: a toast is
        // shown and false is returned.
        if (goods.sale_sku == 0) {
            SaveCommodityUtils.removeCommodity(goods, shopcartName);
            ToastUtil.show(
                    goods.name + MyApplication.getContext().getString(R.string.在购物车中的数量发生变化));
            return false;
        }


        Commodity commodity = new Commodity();
        commodity.setShop_id(goods.shop_id);
        commodity.setSpec_id(goods.spec_id);
        commodity.setProduct_id(goods.getProduct_id());
        commodity.setCommodity_id(goods.productId);
        commodity.setPrice(goods.price);
        // pagePrice must be a numeric string. Double.parseDouble throws on null or on text that is
        // not a number.
        commodity.setPackage_price(Double.parseDouble(goods.pagePrice));
        commodity.setSpec_photo(goods.logo);
        commodity.setSpec_name(goods.name);
        commodity.setAttr_name(attrName);
        commodity.setShopcart_name(shopcartName);
        commodity.setIs_spec(goods.is_spec);
        commodity.setSale_sku(goods.sale_sku);
        commodity.setIs_must(goods.getIs_must());
        commodity.setIs_discount(goods.is_discount);
        commodity.setOldprice(Utils.parseDouble(goods.oldprice));
        commodity.setDiffprice(Utils.parseDouble(goods.diffprice));
        LogUtil.i("addCommodity--->" + goods.getIs_must());
        // For a product in the hot list, the type comes from the Api.GOOD_LIST entry with the same
        // product id. A match also rewrites goods.typeId, so later hot entries that do not match
        // copy that same type. Products that are not hot keep goods.typeId.
        List<String> hotComm = ShopActivity.getHotComm();
        if (null != hotComm && hotComm.size() > 0) {
            for (int i = 0; i < hotComm.size(); i++) {
                if (goods.getProductId().equals(hotComm.get(i))) {
                    for (int jj = 0; jj < Api.GOOD_LIST.size(); jj++) {
                        if (Api.GOOD_LIST.get(jj).getProductId().equals(goods.getProductId())) {
                            goods.setTypeId(Api.GOOD_LIST.get(jj).typeId);
                            commodity.setTypeId(Api.GOOD_LIST.get(jj).typeId);
                        }
                    }
                } else {
                    commodity.setTypeId(goods.typeId);
                }
            }
        } else {
            commodity.setTypeId(goods.typeId);
        }
        // A new line starts at count 1, so both totals equal one unit's price and package price.
        commodity.setTotalAmount(Double.parseDouble(goods.price));
        commodity.setTotalPackagePrice(Double.parseDouble(goods.pagePrice));
        commodity.setCount(1);
        commodity.save();
        LogUtil.i("addCommodity--->" + commodity.isSaved());
        return commodity.isSaved();

    }

    /**
     * @param goods
     * @param shopcartName 添加一个Commodity
     * @return 返回是否添加成功
     */
    public static boolean addCommodity(Goods goods, String attrName, String shopcartName, String orderingPersonId) {
        // null and "" both become "-1", so all lookups below use the normalized id.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        List<Commodity> commodityList = getCommodityList(goods.shop_id, orderingPersonId);

        if ("1".equals(goods.is_discount)) {
            checkDiscountGoodsAmount(goods.shop_id);
        }
        // Runs on every add. addShopInfo returns early when the shop already has a Shop row.
        addShopInfo(goods);

        for (Commodity storedCommodity : commodityList) {
            //如果product_id 与 shopcart_name已经存在，则执行修改便准数量和部分参数
            if (storedCommodity.getShopcart_name().equals(shopcartName) && storedCommodity.getProduct_id().equals(goods.getProduct_id())
                    && storedCommodity.getOrderingPersonId().equals(orderingPersonId)) {
                // Only sale_sku is written. It goes to every row with this product id and cart
                // name, across ordering persons, before the person-scoped increment checks stock.
                ContentValues values = new ContentValues();
                values.put("sale_sku", goods.sale_sku);
                DataSupport.updateAll(Commodity.class, values, "product_id=? and shopcart_name=?",
                        storedCommodity.getProduct_id(), storedCommodity.getShopcart_name());
                return modifyCommodityNum(storedCommodity, orderingPersonId);
            }
        }

        // Same zero-stock rule as the older overload: toast, no new line, false.
        if (goods.sale_sku == 0) {
            SaveCommodityUtils.removeCommodity(goods, shopcartName);
            ToastUtil.show(
                    goods.name + MyApplication.getContext().getString(R.string.在购物车中的数量发生变化));
            return false;
        }
        // The builder fills the shared fields. The cart name, attribute label and person are then
        // set per call before saving.
        Commodity commodity = buildCommodityByGoods(goods);

        commodity.setAttr_name(attrName);
        commodity.setShopcart_name(shopcartName);
        commodity.setOrderingPersonId(orderingPersonId);


        LogUtil.i("addCommodity--->" + goods.getIs_must());

        commodity.save();
        LogUtil.i("addCommodity--->" + commodity.isSaved());
        return commodity.isSaved();

    }

    /**
     * 更新所有购物车里面商品的信息，比如价格，规格，图片等
     *
     * @param goods
     */
    public static void updateGoodsInfo(Goods goods, String orderingPersonId) {

        // Finds this person's lines for the product, then rewrites each one by product id and cart
        // name, which also updates other persons' lines with that cart name. The id is not passed
        // through validateOrderingPersonId, so callers must pass the stored form, such as "-1".
        List<Commodity> commoditiesByProductId = getCommodityList(goods.shop_id, goods.getProduct_id(), orderingPersonId);

        for (Commodity commodity : commoditiesByProductId) {
            ContentValues values = buildUpdateInfo(goods, commodity);
            DataSupport.updateAll(Commodity.class, values, "product_id=? and shopcart_name=?", commodity.getProduct_id(), commodity.getShopcart_name());
        }
    }

    /**
     * Refreshes the price, stock and display fields from goods. Totals are recomputed as the new
     * price times the stored count. For example, price "6" with count 3 gives totalAmount 18.
     */
    private static ContentValues buildUpdateInfo(Goods goods, Commodity commodity) {
        ContentValues values = new ContentValues();
        values.put("price", goods.price);
        values.put("package_price", Utils.parseDouble(goods.pagePrice));

        values.put("spec_photo", goods.logo);
        values.put("spec_name", goods.name);
        values.put("is_spec", goods.is_spec);
        values.put("sale_sku", goods.sale_sku);
        values.put("is_must", goods.getIs_must());

        values.put("oldprice", Utils.parseDouble(goods.oldprice));
        values.put("diffprice", Utils.parseDouble(goods.diffprice));

        values.put("totalAmount", DoubleUtils.mul(Utils.parseDouble(goods.price), Utils.parseDouble(commodity.getCount() + "")));
        values.put("totalPackagePrice", DoubleUtils.mul(Utils.parseDouble(goods.pagePrice), Utils.parseDouble(commodity.getCount() + "")));

        values.put("cate_id", goods.getCate_id());
        values.put("cat_id", goods.getCat_id());
        return values;
    }

    /**
     * 清空所有点餐人的购物车
     *
     * @param shop_id
     * @param orderingPersonBean
     */
    public static void clearShopCart(String shop_id, OrderingPersonBean orderingPersonBean) {
        // In multi-person ordering, only this person's lines are deleted and the Shop row stays.
        // Otherwise the whole shop is cleared, as clearShopCart(String) does.
        if (orderingPersonBean != null && orderingPersonBean.isMutiPersonOrdering()) {
            cleanShopCarForOrderingPersonId(shop_id, orderingPersonBean.getOrderingPersonId());
        } else {
            int deleteAll = DataSupport.deleteAll(Shop.class, "shop_id=? ", shop_id);
            if (deleteAll == 1) {
                DataSupport.deleteAll(Commodity.class, "shop_id = ?", shop_id);
            }
        }
    }

    /**
     * 点菜页面们点餐人里面，删除这家店铺的所有商品
     *
     * @param shopId
     */
    public static void deleteAllCommodities(String shopId) {
        // Deletes the lines but leaves the Shop row.
        DataSupport.deleteAll(Commodity.class, "shop_id = ?", shopId);
    }

    /**
     * @param commodity
     * @return 修改购物车产品的数量为原来的+1, 并返回是否修改成功
     */
    private static boolean modifyCommodityNum(Commodity commodity, String orderingPersonId) {
        // The person-scoped version of modifyCommodityNum: the lookup and the update both also
        // filter on orderingpersonid, and the first matching row must exist.
        LogUtil.i("shopCartAttrName--->" + commodity.getShopcart_name());
        LogUtil.i("product_id--->" + commodity.getProduct_id());
        List<Commodity> commodities = DataSupport
                .where("shopcart_name = ? and product_id=? and orderingpersonid = ?",
                        commodity.getShopcart_name(), commodity.getProduct_id(), orderingPersonId)
                .find(Commodity.class);
        Commodity storedCommodity = commodities.get(0);

        // Keyed by product_id, summed over all carts and ordering persons in the shop.
        int num = getGoodsNum(storedCommodity.getShop_id(), storedCommodity.getProduct_id());

        if (storedCommodity.getSale_sku() <= num) {
            ToastUtil.show(MyApplication.getContext().getString(R.string.库存不足));
            return false;
        }

        // Same recomputation as the older version. For example, count 1 with price "5" and package
        // price 1 becomes count 2, totalAmount 10 and totalPackagePrice 2.
        storedCommodity.setTotalAmount(DoubleUtils.mul(
                Double.parseDouble((storedCommodity.getCount() + 1) + ""),
                Double.parseDouble(commodity.getPrice())));

        storedCommodity.setTotalPackagePrice(DoubleUtils.mul(
                Double.parseDouble((storedCommodity.getCount() + 1) + ""),
                commodity.getPackage_price()));
        storedCommodity.setCount(storedCommodity.getCount() + 1);
        // Limits the write to this person's line, so other persons with the same cart name and
        // product keep their counts.
        storedCommodity.updateAll("product_id=? and shopcart_name=? and orderingpersonid=?",
                commodity.getProduct_id(), commodity.getShopcart_name(), orderingPersonId);
        LogUtil.i(
                "modifyCommodityNum--->"
                        + storedCommodity.isSaved()
                        + "\n commodity.getCount()--->"
                        + storedCommodity.getCount()
                        + "\nTotalAmount--->"
                        + storedCommodity.getTotalAmount()
                        + "\nTotalPackagePrice"
                        + storedCommodity.getTotalPackagePrice());
        return storedCommodity.isSaved();
    }

    /**
     * Returns the type id stored with a new line. Starting from "", a hot product takes the
     * matching Api.GOOD_LIST type, and that type is also written back into goods. Because of that
     * write, later hot entries that do not match copy the same value. When the hot list is null or
     * empty, goods.typeId is returned.
     */
    private static String getTypeId(Goods goods) {
        String typeId = "";
        List<String> hotComm = ShopActivity.getHotComm();
        if (null != hotComm && hotComm.size() > 0) {
            for (int i = 0; i < hotComm.size(); i++) {
                if (goods.getProductId().equals(hotComm.get(i))) {
                    for (int jj = 0; jj < Api.GOOD_LIST.size(); jj++) {
                        if (Api.GOOD_LIST.get(jj).getProductId().equals(goods.getProductId())) {
                            goods.setTypeId(Api.GOOD_LIST.get(jj).typeId);
                            typeId = Api.GOOD_LIST.get(jj).typeId;
                        }
                    }
                } else {
                    typeId = goods.typeId;
                }
            }
        } else {
            typeId = goods.typeId;
        }
        return typeId;
    }

    /**
     * Builds an unsaved line at count 1 whose totals equal one unit. The type id is resolved only
     * when Api.GOOD_LIST is not null, and is otherwise left unset.
     */
    private static Commodity buildCommodityByGoods(Goods goods) {
        Commodity commodity = new Commodity();
        commodity.setShop_id(goods.shop_id);
        commodity.setSpec_id(goods.spec_id);
        commodity.setProduct_id(goods.getProduct_id());
        commodity.setCommodity_id(goods.productId);
        commodity.setPrice(goods.price);
        commodity.setPackage_price(Double.parseDouble(goods.pagePrice));
        commodity.setSpec_photo(goods.logo);
        commodity.setSpec_name(goods.name);

        commodity.setIs_spec(goods.is_spec);
        commodity.setSale_sku(goods.sale_sku);
        commodity.setIs_must(goods.getIs_must());
        commodity.setIs_discount(goods.is_discount);
        commodity.setOldprice(Utils.parseDouble(goods.oldprice));
        commodity.setDiffprice(Utils.parseDouble(goods.diffprice));

        commodity.setTotalAmount(Double.parseDouble(goods.price));
        commodity.setTotalPackagePrice(Double.parseDouble(goods.pagePrice));
        commodity.setCount(1);
        commodity.setCate_id(goods.getCate_id());
        commodity.setCat_id(goods.getCat_id());

        if (Api.GOOD_LIST != null) {
        	commodity.setTypeId(getTypeId(goods));
        }

        // The attributes are stored as JSON, so getCommodityPriceAfterDiscount can later add the
        // prices of the selected values.
        if (goods.getAttrs() != null) {
            commodity.setAttrsJson(JSON.toJSONString(goods.getAttrs()));
        }
        return commodity;
    }


    /**
     * @return 获取该商家指定分类下购物车商品的数量总和
     */
    public static int getMarketGoodsCountByCateId(String shopId, String cateId) {
        // Loads only cate_id and count, then adds up the counts. No match gives 0.
        List<Commodity> commodities = DataSupport.select("cate_id", "count").where("shop_id = ? and cate_id=?", shopId, cateId).find(Commodity.class);
        int sum = 0;//商品总数量
        if (commodities != null && commodities.size() > 0) {
            for (int i = 0; i < commodities.size(); i++) {
                sum += commodities.get(i).getCount();
            }
        }

        return sum;
    }

    /**
     * add 一个商家，如果shop_id已存在，则不做存储
     *
     * @param goods
     * @return 是否添加成功
     */
    public static boolean addShopInfo(Goods goods) {
        // Returns true at once when a Shop row with this shop_id exists. Otherwise it saves a new
        // row holding the shop name and id, and returns the result of save.
        boolean isExcise = true;
        //1.商家是否已经存在
        List<Shop> shopInfos = DataSupport.where("shop_id=?", goods.shop_id).find(Shop.class);
        if (shopInfos != null && shopInfos.size() > 0) {
            return true;
        } else {
            Shop shopInfo = new Shop();
            LogUtil.i("-------" + goods.getShop_name());
            shopInfo.setShop_name(goods.getShop_name());
            shopInfo.setShop_id(goods.shop_id);
            isExcise = shopInfo.save();

        }
        return isExcise;
    }


    /**
     * @return 获取所有商家列表
     */
    public static List<Shop> getShopList() {
        // Lists every Shop row. This is the set of shops with a cart entry.
        List<Shop> shopInfos = DataSupport.findAll(Shop.class);
        return shopInfos;
    }


    /**
     * @param goods
     * @param shopcartName
     * @return 删除一个商品
     */
    public static boolean removeCommodity(Goods goods, String shopcartName) {
        //找到保存好的goods资料
        List<Commodity> commodities = DataSupport
                .where("shopcart_name = ?and product_id=?", shopcartName, goods.getProduct_id())
                .find(Commodity.class);
        // Takes the first row with this cart name and product id, in any shop and for any person.
        // A count of 1 deletes the line, and true is returned only when exactly one row was
        // deleted. Otherwise the count drops by one. No match returns false.
        if (commodities != null && commodities.size() > 0) {


            Commodity commodity = commodities.get(0);
            if ((commodity.getCount() - 1) == 0) {
                return deleteCommodity(commodity) == 1;
            } else {
                // Totals are recomputed from the lowered count and the prices passed in goods. For
                // example, count 3 with price "8" becomes count 2 and totalAmount 16.
                commodity.setTotalAmount(DoubleUtils.mul(
                        Double.parseDouble(((commodity.getCount() - 1) + "")),
                        Double.parseDouble(goods.price))
                );
                commodity.setTotalPackagePrice(DoubleUtils.mul(
                        Double.parseDouble(((commodity.getCount() - 1) + "")),
                        Double.parseDouble(goods.pagePrice)));
                commodity.setCount(commodity.getCount() - 1);
                commodity.updateAll("product_id=? and shopcart_name=?",
                        goods.getProduct_id(), shopcartName);
                LogUtil.i("removeCommodity--->"
                        + commodity.isSaved()
                        + " commodity.getCount()--->"
                        + commodity.getCount());
                return commodity.isSaved();
            }
        }
        return false;
    }


    /**
     * @param commodity
     * @return 删除已存在的商品 返回是否成功
     */
    public static boolean removeExistedCommodity(Commodity commodity) {
        // Wraps the line in a temporary Goods that carries only the product id, price and package
        // price, because those are the only goods fields removeCommodity reads.
        Goods goods = new Goods();
        goods.setProduct_id(commodity.getProduct_id());
        goods.setPrice(commodity.getPrice());
        // The package price is turned into a string because removeCommodity parses pagePrice back
        // with Double.parseDouble.
        goods.setPagePrice(String.valueOf(commodity.getPackage_price()));
        return removeCommodity(goods, commodity.getShopcart_name());
    }



    /**
     * @param shopId
     * @return 获取该商家购物车的商品的数量总和
     */
    public static int getShopCartCommCount(String shopId) {
        // Sums counts across all carts and ordering persons of the shop, and gives 0 when the shop
        // has no lines. The delete methods rely on this 0 to decide whether to drop the Shop row.
        int shopNum = 0;
        List<Commodity> commodities = getCommodityList(shopId);


        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                shopNum += commodity.getCount();
            }
        }

        return shopNum;
    }

    /**
     * @param shopId
     * @return 获取该商家购物车的商品的价格总和
     */

    public static double getShopCartTotalAmount(String shopId) {
        // Adds up the stored totalAmount values, which are price times count. Attribute prices and
        // the discount quota are not included.
        double pagePrices = 0.00;
        List<Commodity> commodities = getCommodityList(shopId);

        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                pagePrices += commodity.getTotalAmount();
            }
        }
        LogUtil.i("pagePrices--->" + pagePrices);
        return pagePrices;
    }


    /**
     * Runs the same quota walk as caculateDiscountedPrice, over lines read in descending diffprice
     * order, and returns only the sum. A shop with no lines returns 0.0. A quota of 0 means no
     * limit.
     */
    public static double getShopCartTotalAmountAfterDiscount(String shopId, int discountAmount) {
        double totalPrice = 0.00;
        List<Commodity> commodities = getSortedCommodityList(shopId);

        if (commodities == null || commodities.size() == 0) {
            return totalPrice;
        }

        if (discountAmount == 0) {
            discountAmount = Integer.MAX_VALUE;
        }

        for (int i = 0; i < commodities.size(); i++) {
            MethodResult<Double, Integer> result = getCommodityPriceAfterDiscount(commodities.get(i), discountAmount);
            totalPrice += result.getValue();
            discountAmount = result.getRemaining();
        }
        return totalPrice;
    }

    /**
     * 按剩余的营销数量计算商品总价（含已选属性的价格）
     *
     * @param commodity
     * @param discountAmount 剩余的营销数量
     * @return 商品总价和计算后剩余的营销数量
     */
    private static MethodResult<Double, Integer> getCommodityPriceAfterDiscount(Commodity commodity, Integer discountAmount) {
        // The unit price comes from the price string. Attribute prices come from the stored JSON.
        int num = commodity.getCount();
        double price = Utils.parseDouble(commodity.getPrice());
        double totalPrice = 0.0;

        double attrPrice = 0.0;
        // With no stored attributes, attrPrice stays 0. Otherwise the prices of all selected
        // values are added across every group. For example, two selected values priced "1" and
        // "0.5" give 1.5.
        if (!TextUtils.isEmpty(commodity.getAttrsJson())) {
            List<Data_WaiMai_ShopDetail.DetailEntity.AttrGroup> attrGroups = JSON.parseArray(commodity.getAttrsJson(), Data_WaiMai_ShopDetail.DetailEntity.AttrGroup.class);
            for (int i = 0; i < attrGroups.size(); i++) {
                for (int j = 0; j < attrGroups.get(i).values.size(); j++) {
                    if (attrGroups.get(i).values.get(j).isSelected) {
                        attrPrice = DoubleUtils.add(Double.valueOf(attrGroups.get(i).values.get(j).price), attrPrice);
                    }
                }
            }
        }

        double oldPrice = commodity.getOldprice();


        // Only the exact string "0" means the product is not discounted. Such a line is charged in
        // full at oldprice plus attributes, and the quota passes through unchanged. Any other
        // value, including null, goes through the quota branches below.
        if ("0".equals(commodity.getIs_discount())) {
            totalPrice = DoubleUtils.mul(DoubleUtils.add(oldPrice, attrPrice).doubleValue(), Double.parseDouble(num + ""));
            return new MethodResult<Double, Integer>(totalPrice, discountAmount);
        }

        // The quota covers the whole line: every item gets the promotional price and the quota
        // shrinks by the count. Example: quota 5, count 3, price 8, attributes 1 gives 27, with 2
        // left.
        if (discountAmount >= num) {//营销活动数量比购物车中的存货量大
            totalPrice = DoubleUtils.mul(DoubleUtils.add(price, attrPrice).doubleValue(), Double.parseDouble(num + ""));
            discountAmount -= num;
        } else {
            totalPrice += DoubleUtils.mul(DoubleUtils.add(attrPrice, price), Double.parseDouble(discountAmount + ""));
            totalPrice += DoubleUtils.mul(DoubleUtils.add(attrPrice, oldPrice), Double.parseDouble((num - discountAmount) + ""));
            // The quota is now used up, so every later discounted line in the walk is charged at
            // the old price.
            discountAmount = 0;
        }
        // Example: count 3, price 8, oldprice 10, attributes 1, quota 2 gives 2*9 + 1*11 = 29,
        // with 0 quota left.
        return new MethodResult<Double, Integer>(totalPrice, discountAmount);
    }


    /**
     * @param shopId
     * @return 获取该商家购物车的商品的集合包装总额
     */

    public static double getShopCartPagePrices(String shopId) {
        // Loads only totalPackagePrice for the shop's lines whose package price is above 0, and
        // adds them up.
        double pagePrices = 0.00;
        List<Commodity> commodities = DataSupport.select("totalPackagePrice")
                .where("package_price > ? and shop_id = ?", "0", shopId)
                .find(Commodity.class);
        if (commodities != null && commodities.size() > 0) {
            Commodity commodity;
            for (int i = 0; i < commodities.size(); i++) {
                commodity = commodities.get(i);
                pagePrices += commodity.getTotalPackagePrice();
            }
        }
        LogUtil.i("pagePrices--->" + pagePrices);
        return pagePrices;
    }

    /**
     * @param shopId      商家id
     * @param commodityId 产品id
     * @return 指定商家  指定商品购物车的数量
     */
    public static int getTotalGoodNum(String shopId, String commodityId) {
        // Matches on commodity_id, which holds goods.productId, not on product_id. It counts
        // across all carts and ordering persons.
        int GoodsNum = 0;

        List<Commodity> commodities = DataSupport.select("count")
                .where("commodity_id = ? and shop_id = ?", commodityId, shopId)
                .find(Commodity.class);
        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                GoodsNum += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + GoodsNum);
        return GoodsNum;
    }

    /**
     * @param shopId      商家id
     * @param product_id 产品id
     * @return 指定商家  指定商品购物车的数量
     */
    public static int getGoodsNum(String shopId, String product_id) {
        // Sums count over every cart and ordering person for this product id in the shop. Both
        // modifyCommodityNum versions compare this total with sale_sku.
        LogUtil.i("getGoodsNum----------》product_id" + product_id);
        int GoodsNum = 0;
        List<Commodity> commodities = DataSupport.select("count")
                .where("product_id = ? and shop_id = ?", product_id, shopId)
                .find(Commodity.class);
        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                GoodsNum += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + GoodsNum);
        return GoodsNum;
    }

    /**
     * An empty cart name returns 0 without a query. Otherwise the count of the first matching line
     * is returned.
     */
    public static int getCommodityCount(String product_id, String shopCartName) {
        if (!TextUtils.isEmpty(shopCartName)) {
            List<Commodity> commoditys = DataSupport.where("shopcart_name = ? and product_id=?", shopCartName, product_id).find(Commodity.class);
            LogUtil.i("shopcart_name =" + shopCartName + ",product_id=" + product_id);
            if (commoditys != null && commoditys.size() > 0) {
                return commoditys.get(0).getCount();
            }
        }
        return 0;
    }

    /**
     * @param type
     * @return 根据商家id 和分类id 获取该分类下的所有购物车数量和
     */
    public static int getTypeCommodityCount(Type type) {
        // typeId holds a comma-separated list of ids. A line adds its count once for each entry
        // equal to the type's cate_id. For example, typeId "3,7" with cate_id "7" and count 2 adds
        // 2.
        List<Commodity> commodities = DataSupport.select("typeid", "count")
                .where("shop_id = ?", type.itemsEntity.shop_id)
                .find(Commodity.class);
        int commodityCount = 0;
        if (commodities != null && commodities.size() > 0) {
            for (int i = 0; i < commodities.size(); i++) {
                String[] split = commodities.get(i).getTypeId().split(",");
                if (split != null && split.length > 0) {
                    for (int j = 0; j < split.length; j++) {
                        if (type.itemsEntity.cate_id.equals(split[j])) {
                            commodityCount += commodities.get(i).getCount();
                        }
                    }

                }

            }
        }
        LogUtil.d("getTypeCommodityCount" + commodityCount);
        return commodityCount;
    }

    /**
     * @param shopId
     * @return 获取该商家购物车的商品的数量总和
     */
    public static int getShopCartCommCount(String shopId, String orderingPersonId) {
        int shopNum = 0;
        List<Commodity> commodities = getCommodityList(shopId);

        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                shopNum += commodity.getCount();
            }
        }

        return shopNum;
    }

    /**
     * 按商品列表中的最新信息，把商品按原数量重新加入购物车
     */
    public static void addAgainCommodity(Goods goods, String attrName, String shopcartName, String orderingPersonId) {
        // Looks up the product in Api.GOOD_LIST and refreshes price, discount and display fields
        // from that entry before adding again. A sold-out product, or a spec flag that no longer
        // matches the list, shows a toast and adds nothing.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        for (int i = 0; i < Api.GOOD_LIST.size(); i++) {
            Goods listGoods = Api.GOOD_LIST.get(i);
            if (listGoods.getProductId().equals(goods.getProductId())) {
                // The stock tested here is the stock on the goods passed in, not on the list
                // entry.
                if (goods.sale_sku == 0) {
                    ToastUtil.show(goods.name + MyApplication.getContext().getString(R.string.已售罄));
                    return;
                }
                if (!listGoods.is_spec.equals(goods.is_spec)) {
                    ToastUtil.show(
                            goods.name + MyApplication.getContext().getString(R.string.在购物车中的数量发生变化));
                    return;
                }
                // A non-empty spec_id other than "0" takes its price fields from the matching
                // spec. Otherwise they are taken from the list entry.
                if (!"0".equals(goods.spec_id) && !TextUtils.isEmpty(goods.spec_id)) {
                    if (listGoods.productsEntity != null) {
                        for (Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity specsEntity : listGoods.productsEntity.specs) {
                            if (goods.spec_id.equals(specsEntity.spec_id)) {
                                goods.setPrice(specsEntity.price);
                                goods.setOldprice(specsEntity.oldprice);
                                goods.setDiffprice(specsEntity.diffprice);
                                goods.setIs_discount(specsEntity.is_discount);
                            }
                        }
                    }
                } else {
                    goods.setDiffprice(listGoods.getDiffprice());
                    goods.setIs_discount(listGoods.getIs_discount());
                    goods.setOldprice(listGoods.getOldprice());
                    goods.setPrice(listGoods.price);
                }
                goods.setTypeId(listGoods.typeId);
                goods.setLogo(listGoods.logo);
                goods.setShop_name(listGoods.getShop_name());
                LogUtil.d("addAgainCommodity===goods" + goods.count);
                // Each call adds one item. For example, count 3 creates a line at 1 and then
                // raises it to 3. A call refused by the stock check does not stop the loop, and
                // its result is not collected.
                for (int j = 0; j < goods.count; j++) {
                    addCommodity(goods, attrName, shopcartName, orderingPersonId);
                }
            }
        }
    }

    /**
     * Writes only the new price to every row with this product id and cart name. The stored totals
     * are left as they were until the next increment, decrement or updateGoodsInfo.
     */
    public static void modifyCommodity(Commodity commodity, Goods goods) {
        commodity.setPrice(goods.price);
        commodity.updateAll("product_id=? and shopcart_name=?", commodity.getProduct_id(), commodity.getShopcart_name());
    }

    /**
     * @param shopId
     * @return 购物车中是否有该商家的必选商品
     */
    public static boolean getMustHaveProduct(String shopId) {
        // True when the shop has any line with is_must equal to "1", whatever its cart or person.
        List<Commodity> commodities = DataSupport.where("is_must =?and shop_id =?", "1", shopId).find(Commodity.class);
        LogUtil.i("commodities--->" + commodities.size());
        return commodities != null && commodities.size() > 0;
    }

    /**
     * @param type
     * @param orderingPersonId
     * @return 根据商家id、点餐人和分类id 获取该分类下的所有购物车数量和
     */
    public static int getTypeCommodityCount(Type type, String orderingPersonId) {
        // Works like getTypeCommodityCount(Type) but counts only the given person's lines. The id
        // is used exactly as given.
        List<Commodity> commodities = DataSupport.select("typeid", "count")
                .where("shop_id = ? and orderingpersonid=?", type.itemsEntity.shop_id, orderingPersonId)
                .find(Commodity.class);
        int commodityCount = 0;
        if (commodities != null && commodities.size() > 0) {
            for (int i = 0; i < commodities.size(); i++) {
                String[] split = commodities.get(i).getTypeId().split(",");
                if (split != null && split.length > 0) {
                    for (int j = 0; j < split.length; j++) {
                        if (type.itemsEntity.cate_id.equals(split[j])) {
                            commodityCount += commodities.get(i).getCount();
                        }
                    }

                }

            }
        }
        LogUtil.d("getTypeCommodityCount" + commodityCount);
        return commodityCount;
    }

    /**
     * 新老进店的转换过程中的经过的数据库操作
     * 将游客点餐人数据更改为 第一个人点餐的数据
     * 商家，商品都不会变，只需要将商品对应的点餐人变成
     * 新的第一个人的id
     *
     * @param shopId
     * @param oldOrderingPersonId
     * @param newOrderingPersonId
     * @return 返回受影响行数
     */
    public static int updateOrderingPersonId(String shopId, String oldOrderingPersonId, String newOrderingPersonId) {
        // Moves the shop's lines from one person id to another, leaving Shop rows and all other
        // fields untouched, and returns how many rows changed.
        ContentValues values = new ContentValues();
        values.put("orderingpersonid", newOrderingPersonId);

        return DataSupport.updateAll(Commodity.class, values, "shop_id =? and orderingpersonid=?", shopId, oldOrderingPersonId);

    }

    /**
     * @param shopId
     * @param orderingPersonId
     * @return 根据点餐人，商家清空购物车
     */
    public static int cleanShopCarForOrderingPersonId(String shopId, String orderingPersonId) {
        // Deletes this person's lines in the shop. The Shop row stays even when no lines remain.
        return DataSupport.deleteAll(Commodity.class, "shop_id =? and orderingpersonid=?", shopId, orderingPersonId);

    }

    public static boolean minusExistedCommodity(
            Commodity commodity, String orderingPersonId) {
        // Builds the same minimal Goods as removeExistedCommodity and lowers the line through the
        // person-scoped minusCommodity.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        Goods goods = new Goods();

        goods.setProduct_id(commodity.getProduct_id());
        goods.setPrice(commodity.getPrice());
        goods.setPagePrice(String.valueOf(commodity.getPackage_price()));

        return minusCommodity(goods, commodity.getShopcart_name(), orderingPersonId);
    }

    /**
     * @param commodity
     * @return false--->限购或者是库存不足
     */


    public static boolean addExistedCommodity(Commodity commodity, String orderingPersonId) {
        // The person-scoped version of addExistedCommodity: it shows the quota warning for
        // discounted products, then increments this person's line.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        if ("1".equals(commodity.getIs_discount())) {
            checkDiscountGoodsAmount(commodity.getShop_id());
        }
        boolean saved = modifyCommodityNum(commodity, orderingPersonId);
        return saved;
    }


    /**
     * Like getCommodityCount(String, String), but the line must also belong to the normalized
     * person.
     */
    public static int getCommodityCount(String product_id, String shopCartName, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        if (!TextUtils.isEmpty(shopCartName)) {
            List<Commodity> commoditys = DataSupport.where("shopcart_name = ? and product_id=? and orderingpersonid=?",
                    shopCartName, product_id, orderingPersonId).find(Commodity.class);
            LogUtil.i("shopcart_name =" + shopCartName + ",product_id=" + product_id);
            if (commoditys != null && commoditys.size() > 0 ) {
                return commoditys.get(0).getCount();
            }
        }
        return 0;
    }

    /**
     * @param shopId
     * @param product_id
     * @param orderingPersonId
     * @return 指定商家  指定商品购物车的数量
     */
    public static int getGoodsNum(String shopId, String product_id, String orderingPersonId) {
        // Counts only one person's items. The stock check does not use this method; it uses the
        // shop-wide getGoodsNum.
        LogUtil.i("getGoodsNum----------》product_id" + product_id);
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        int GoodsNum = 0;
        List<Commodity> commodities = DataSupport.select("count")
                .where("product_id = ? and shop_id = ? and orderingpersonid=?", product_id, shopId, orderingPersonId)
                .find(Commodity.class);
        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                GoodsNum += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + GoodsNum);
        return GoodsNum;
    }


    /**
     * @param shopId
     * @param commodityId
     * @param orderingPersonId 指定商家  指定商品购物车的数量
     */

    public static int getTotalGoodNum(String shopId, String commodityId, String orderingPersonId) {
        // The person-scoped version of getTotalGoodNum, matching on commodity_id.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        int GoodsNum = 0;
        List<Commodity> commodities = DataSupport.select("count")
                .where("commodity_id = ? and shop_id = ? and orderingpersonid=?", commodityId, shopId, orderingPersonId)
                .find(Commodity.class);
        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                GoodsNum += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + GoodsNum);
        return GoodsNum;
    }

    /**
     * Finds this person's line. A count of 1 deletes it through the person-scoped deleteCommodity,
     * and a higher count drops by one with totals recomputed from the goods prices. No match
     * returns false.
     */
    public static boolean minusCommodity(Goods goods, String shopcartName, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        //找到保存好的goods资料
        List<Commodity> commodities = DataSupport
                .where("shopcart_name = ? and product_id=? and orderingpersonid=?", shopcartName, goods.getProduct_id(), orderingPersonId)
                .find(Commodity.class);
        if (commodities != null && commodities.size() > 0) {


            Commodity commodity = commodities.get(0);
            if ((commodity.getCount() - 1) == 0) {
                return deleteCommodity(commodity, commodity.getOrderingPersonId()) == 1;
            } else {
                commodity.setTotalAmount(DoubleUtils.mul(
                        Double.parseDouble(((commodity.getCount() - 1) + "")),
                        Double.parseDouble(goods.price))
                );
                commodity.setTotalPackagePrice(DoubleUtils.mul(
                        Double.parseDouble(((commodity.getCount() - 1) + "")),
                        Double.parseDouble(goods.pagePrice)));
                commodity.setCount(commodity.getCount() - 1);
                commodity.updateAll("product_id=? and shopcart_name=? and orderingpersonid=?",
                        goods.getProduct_id(), shopcartName, orderingPersonId);
                LogUtil.i("removeCommodity--->"
                        + commodity.isSaved()
                        + " commodity.getCount()--->"
                        + commodity.getCount());
                return commodity.isSaved();
            }
        }
        return false;
    }

    /**
     * @param commodity
     * @param orderingPersonId :成功删除的Commodity数量
     */
    public static int deleteCommodity(
            Commodity commodity, String orderingPersonId) {
        // Deletes only this person's line. The follow-up check counts the whole shop across all
        // persons, so the Shop row goes only after every person's lines are gone.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);

        int deleteAll = DataSupport.deleteAll(
                Commodity.class,
                "product_id=? and shopcart_name=? and orderingpersonid=?",
                commodity.getProduct_id(),
                commodity.getShopcart_name(),
                orderingPersonId);
        if (deleteAll == 1) {
            if (getShopCartCommCount(commodity.getShop_id()) == 0) {
                clearShopCart(commodity.getShop_id());
            }
        }
        return deleteAll;
    }

    /**
     * Deletes every line of the product by commodity_id in the shop and returns the number
     * deleted. Shop rows are not touched.
     */
    public static int deleteCommodity(String shop_id, String commodity_id) {
        int deleteAll = DataSupport.deleteAll(Commodity.class, "commodity_id=? and shop_id=? ", commodity_id, shop_id);
        return deleteAll;
    }

    /**
     * null and "" both become "-1", so lines saved without a person share one key in queries.
     */
    private static String validateOrderingPersonId(String orderingPersonId) {
        if (TextUtils.isEmpty(orderingPersonId)) {
            orderingPersonId = "-1";
        }
        return orderingPersonId;
    }

    /**
     * Pairs a computed value with the amount left over. getCommodityPriceAfterDiscount returns the
     * line price together with the remaining quota, and callers pass that remaining quota to the
     * next line.
     */
    static class MethodResult<V, T> {
        private V value;
        private T remaining;

        public MethodResult(V value, T remaining) {
            this.value = value;
            this.remaining = remaining;
        }

        public V getValue() {
            return value;
        }

        public void setValue(V value) {
            this.value = value;
        }

        public T getRemaining() {
            return remaining;
        }

        public void setRemaining(T remaining) {
            this.remaining = remaining;
        }

    }
}
