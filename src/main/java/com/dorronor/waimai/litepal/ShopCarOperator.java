/*
 * Keeps a per-shop shopping cart in the local database and turns its rows into totals,
 * tiered-reduction state and a bottom tip text for the UI. One eager singleton owns a background
 * HandlerThread: getShopCarInfo and insertShopCarData post work there and deliver callbacks
 * through a main-looper Handler. The other cart operations run on the caller's thread. ShopCarTask
 * loads the commodities for a shop and ordering person, sums them, picks the best tier and builds
 * a ShopCarInfo. ShopCarInfo.getBottomTip then uses that snapshot plus the shop's minimum amount
 * to build the tip and drive the listener's top-up prompt.
 */
package com.dorronor.waimai.litepal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.model.ManJianInfoBean;
import com.dorronor.waimai.model.ManJianInfoBean.ConfigBean;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.utils.DoubleUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

public class ShopCarOperator {

    /**
     * Created when the class loads, so the background thread below starts on first use of the
     * class, not on first call of getInstance.
     */
    private static ShopCarOperator instance = new ShopCarOperator();

    public static ShopCarOperator getInstance() {
        return instance;
    }

    /**
     * A single worker thread, so every task posted through taskHandler runs one at a time in
     * posting order, and two cart reads or inserts never overlap.
     */
    private final HandlerThread taskThread = new HandlerThread("ShopCarThread");

    /**
     * Bound to the worker's looper; this only works because the constructor starts the thread
     * before calling getLooper.
     */
    private final Handler taskHandler;

    /**
     * Used by background work to hand results back to the main thread, where callbacks may touch
     * views.
     */
    private final Handler mainHandler;

    public static final String TAG = ShopCarOperator.class.getSimpleName();

    /**
     * Order matters: the thread must be started before its looper is read, or getLooper would not
     * return a usable looper.
     */
    private ShopCarOperator() {
        taskThread.start();
        taskHandler = new Handler(taskThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取购物车信息
     *
     * @param shopDetail          店铺详情对象
     * @param orderingPersonBean  点餐人信息
     * @param shopCarInfoCallBack 结果回调
     */
    public void getShopCarInfo(ShopDetail shopDetail, OrderingPersonBean orderingPersonBean, ShopCarInfoCallBack shopCarInfoCallBack) {
        // Returns at once; the callback later fires on the main thread with a ShopCarInfo built by
        // ShopCarTask.run.
        taskHandler.post(new ShopCarTask(shopDetail, orderingPersonBean, shopCarInfoCallBack, mainHandler));
    }

    /**
     * Sums getCount over every commodity with the "-1" ordering person id across all stored shops.
     * Example: shop A holds counts 2 and 1 and shop B holds 4, giving 7. No subscribeOn is
     * applied, so the database reads run on the subscribing thread.
     */
    public Single<Integer> getShopcarCommodityCount() {
        return Flowable
                .create(new FlowableOnSubscribe<List<Shop>>() {
                    @Override
                    public void subscribe(FlowableEmitter<List<Shop>> e) throws Exception {
                        List<Shop> shopList = SaveCommodityUtils.getShopList();
                        // An empty or missing shop list becomes an error rather than a zero, so
                        // subscribers see onError instead of 0 when no shop is stored.
                        if (shopList != null && shopList.size() != 0) {
                            e.onNext(shopList);
                            e.onComplete();
                        } else {
                            // The error passes through flatMap, map and reduce unchanged, so the
                            // Single fails with this exception.
                            e.onError(new IllegalArgumentException("shopcart data empty"));
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .flatMap(new Function<List<Shop>, Publisher<Shop>>() {
                    @Override
                    public Publisher<Shop> apply(List<Shop> shops) throws Exception {
                        return Flowable.fromIterable(shops);
                    }
                }).map(new Function<Shop, List<Commodity>>() {
                    @Override
                    public List<Commodity> apply(Shop shop) throws Exception {
                        // Only rows owned by the "-1" id are counted, so items already moved to a
                        // named ordering person are left out.
                        return SaveCommodityUtils.getCommodityList(shop.getShop_id(), "-1");
                    }
                }).flatMap(new Function<List<Commodity>, Publisher<Commodity>>() {
                    @Override
                    public Publisher<Commodity> apply(List<Commodity> commodities) throws Exception {
                        return Flowable.fromIterable(commodities);
                    }
                }).map(new Function<Commodity, Integer>() {
                    @Override
                    public Integer apply(Commodity commodity) throws Exception {
                        return commodity.getCount();
                    }
                }).reduce(0, new BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer sum, Integer count) throws Exception {
                        return sum + count;
                    }
                });

    }


    /**
     * Runs synchronously on the caller's thread. It returns true only when at least one row was
     * changed, so clearing an already empty cart returns false.
     */
    public boolean cleanShopCar(String shopId, OrderingPersonBean orderingPersonBean) {
        int modifyColumnCount = SaveCommodityUtils.cleanShopCarForOrderingPersonId(shopId, orderingPersonBean.getOrderingPersonId());
        Log.i(TAG, "cleanShopCar: " + modifyColumnCount);
        return modifyColumnCount > 0;
    }


    /**
     * Reassigns this shop's rows from the "-1" id to the given person, then reloads that person's
     * rows into the bean. The bean is refreshed even when nothing moved; the return value only
     * reports whether any row changed.
     */
    public boolean initShopCarForMultiPersonOrdering(String shopId, OrderingPersonBean orderingPersonBean) {
        int modifyColumnCount = SaveCommodityUtils.updateOrderingPersonId(
                shopId,
                "-1",
                orderingPersonBean.getOrderingPersonId()
        );
        // Read after the update so the list includes the rows just moved as well as rows the
        // person already owned.
        List<Commodity> commodityList = SaveCommodityUtils.getCommodityList(shopId, orderingPersonBean.getOrderingPersonId());
        orderingPersonBean.setCommodities(commodityList);
        Log.i(TAG, "initShopCarForMultiPersonOrdering: modifyColumnCount" + modifyColumnCount);
        return modifyColumnCount > 0;
    }


    /**
     * Reverse of initShopCarForMultiPersonOrdering: hands this person's rows back to the "-1" id.
     * The changed-row count is only logged, not returned.
     */
    public void modifyCommoditiesToDefault(String shopId, OrderingPersonBean orderingPersonBean) {
        int modifyColumnCount = SaveCommodityUtils.updateOrderingPersonId(
                shopId,
                orderingPersonBean.getOrderingPersonId(),
                "-1"
        );
        Log.i(TAG, "modifyCommoditiesToDefault: " + modifyColumnCount);
    }


    /**
     * 购物车任务，用于统计购物车信息
     */
    public static class ShopCarTask implements Runnable {

        /**
         * All inputs are fixed at construction; each task instance is meant for one run.
         */
        private ShopDetail shopDetail;
        private OrderingPersonBean orderingPersonBean;
        private ShopCarInfoCallBack shopCarInfoCallBack;
        private Handler mainHandler;
        /**
         * Filled only by computeDiscountAmount when no discounted product is present, and read
         * afterwards when the ShopCarInfo is built.
         */
        private ManJianConfigNode manJianConfigNode;


        ShopCarTask(ShopDetail shopDetail, OrderingPersonBean orderingPersonBean, ShopCarInfoCallBack shopCarInfoCallBack, Handler mainHandler) {
            this.shopDetail = shopDetail;
            this.orderingPersonBean = orderingPersonBean;
            this.shopCarInfoCallBack = shopCarInfoCallBack;
            this.mainHandler = mainHandler;
        }

        /**
         * Called from computeDiscountAmount, so the node must be stored before run creates its
         * ShopCarInfo.
         */
        public void setManJianConfigNode(ManJianConfigNode manJianConfigNode) {
            this.manJianConfigNode = manJianConfigNode;
        }

        @Override
        public void run() {
            // Runs on the worker thread; the lookup uses the shop id and the current ordering
            // person's id.
            List<Commodity> commodityList = SaveCommodityUtils.getCommodityList(shopDetail.shop_id, orderingPersonBean.getOrderingPersonId());
            if (commodityList == null || commodityList.size() == 0) {
                // An empty or null result still reaches the callback, with zero totals and no tier
                // node. The list passed through may itself be null, so readers of the commodities
                // must check for null.
                final ShopCarInfo shopCarInfo = new ShopCarInfo(0, 0, 0, commodityList, 0, 0, null, false, shopDetail);
                mainHandler.post(() -> shopCarInfoCallBack.onSuccess(shopCarInfo));
            } else {
                // Replaces the list with the one returned after discount prices are applied using
                // the shop's quota as an int. The sums below read that returned list.
                commodityList = SaveCommodityUtils.caculateDiscountedPrice(commodityList, Utils.parseInt(shopDetail.quota));
                double allPrice = 0;
                int count = 0;
                double totalPackagePrice = 0;
                double originPrice = 0;
                boolean hasDiscountedProducts = false;
                for (Commodity commodity : commodityList) {
                    count += commodity.getCount();
                    originPrice = DoubleUtils.add(originPrice, commodity.getOldTotalPrice());
                    // Packaging is added only for items whose unit package price is positive;
                    // others add nothing to the packaging total.
                    if (commodity.getPackage_price() > 0) {
                        totalPackagePrice = DoubleUtils.add(totalPackagePrice, commodity.getTotalPackagePrice());
                    }
                    allPrice = DoubleUtils.add(allPrice, commodity.getTotalPrice());
                    // Once one item has is_discount "1" the flag stays true; the check is skipped
                    // for later items.
                    if (!hasDiscountedProducts) {
                        if ("1".equals(commodity.getIs_discount())) {
                            hasDiscountedProducts = true;
                        }
                    }
                }
                boolean firstOrderShare = shopDetail.support != null && "1".equals(shopDetail.support.first_share);//首单返现
                /**
                 * 计算优惠金额
                 */
                double currentDiscount = computeDiscountAmount(hasDiscountedProducts, allPrice + totalPackagePrice, "1".equals(shopDetail.is_first),
                        Utils.parseDouble(shopDetail.first_youhui), firstOrderShare, shopDetail.manjian);
                // Must come after the discount computation, because that call is what stores
                // manJianConfigNode on this task; building this first would always pass a null
                // node.
                final ShopCarInfo shopCarInfo = new ShopCarInfo(allPrice, count, totalPackagePrice, commodityList,
                        currentDiscount, originPrice, manJianConfigNode, hasDiscountedProducts, shopDetail);
                mainHandler.post(() -> shopCarInfoCallBack.onSuccess(shopCarInfo));
            }

        }

        /**
         * 计算优惠金额
         * <p>
         * 存在打折商品时不计满减优惠，否则取合适的满减优惠金额
         *
         * @param isSignleOrder          是否存在打折商品
         * @param currentTotalShopAmount 购物车中商品总价（包括打包费）
         * @param isFirstOrder           是否是首单优惠
         * @param firstOrderDiscount     首单优惠金额
         * @param firstOrderIsShare      首单返现是否共享
         * @param manjian_arr            满减配置
         * @return 满减优惠金额
         */
        private final double computeDiscountAmount(boolean isSignleOrder, double currentTotalShopAmount,
                                                   boolean isFirstOrder, double firstOrderDiscount,
                                                   boolean firstOrderIsShare, ManJianInfoBean manjian_arr) {
            // The search uses the total including packaging, so packaging fees count toward
            // reaching a tier.
            ManJianConfigNode manJianConfigNode = getSuitableManJianAmount(currentTotalShopAmount, manjian_arr);
            if (manJianConfigNode != null) {
                manJianConfigNode.getManjianAmount();
            }
            // Discounted items exclude the tiered reduction entirely. In that case the node is not
            // stored, so ShopCarInfo gets null. A shop without tiers gives a first order its
            // first-order reduction.
            if (isSignleOrder) {
                return 0;
            } else {
                // A non-null node whose own tier is null yields 0 here, so a cart below every tier
                // in a shop that has tiers gets no first-order reduction either. Example: tiers
                // starting at 20 and a total of 15 give 0 even on a first order.
                double finalDiscountAmount = (manJianConfigNode == null ? (isFirstOrder ? firstOrderDiscount : 0) : manJianConfigNode.getManjianAmount());
                setManJianConfigNode(manJianConfigNode);
                return finalDiscountAmount;
            }
        }


        /**
         * 获取合适的满减配置
         */
        private ManJianConfigNode getSuitableManJianAmount(double currentTotalShopAmount, ManJianInfoBean manjian_arr) {
            // Missing or empty config gives null, which the caller reads as "shop has no tiers".
            if (manjian_arr == null || manjian_arr.getConfig() == null || manjian_arr.getConfig().isEmpty()) {
                return null;
            }
            ArrayList<ConfigBean> config = manjian_arr.getConfig();
            int suitableIndex = -1;//满减配置的最合适位置
            double couponAmount = 0.0;
            // Scans every tier in list order, not sorted. Among tiers whose threshold is at most
            // the total, the one with the largest reduction wins. Because the comparison is >=, a
            // later tier with an equal reduction replaces an earlier one.
            for (int i = 0; i < config.size(); i++) {
                ConfigBean currentAmount = config.get(i);
                if (Utils.parseDouble(currentAmount.getOrder_amount()) <= currentTotalShopAmount) {//满减额度不大于当前商品总价格
                    double currentCouponAmount = Utils.parseDouble(currentAmount.getCoupon_amount());//当前的优惠金额
                    // couponAmount starts at 0.0, so a reached tier with a zero reduction can
                    // still be chosen.
                    if (currentCouponAmount >= couponAmount) {
                        suitableIndex = i;
                        couponAmount = currentCouponAmount;
                    }
                }
            }
            ConfigBean nextNode = null, preNode = null;
            // No tier reached: the node has no current tier, and the first listed tier becomes the
            // one to aim for. Example: tiers (20,3),(40,8),(60,15) and total 10 give current null
            // and next (20,3).
            if (suitableIndex == -1) {
                nextNode = config.get(0);
            } else {
                preNode = config.get(suitableIndex);
                int index = suitableIndex + 1;
                // The next tier is simply the following list entry, if any. With the tiers above
                // and total 45, tier (40,8) wins and next is (60,15); with total 70, (60,15) wins
                // and next is null.
                if (index <= config.size() - 1) {
                    nextNode = config.get(index);
                }
            }
            // Never null from this point: at least one side is always set, because the config is
            // non-empty here.
            return new ManJianConfigNode(preNode, nextNode);
        }
    }

    /**
     * 购物车信息回调
     */
    public interface ShopCarInfoCallBack {
        /**
         * ShopCarTask always posts this call through the main-looper Handler, so it runs on the
         * main thread.
         */
        void onSuccess(ShopCarInfo shopCarInfo);
    }

    /**
     * 某商铺对应的购物车信息
     */
    public static class ShopCarInfo {
        /**
         * Sum of getTotalPrice after discount prices were applied, without packaging.
         */
        private double shopCarTotalAmount;//不包含包包装的商品总价
        private int shopCarComodityCount;//商品的总数量
        private double shopCarTotalPackagePrice;//商品包装费
        private double discountAmount;//优惠金额
        private double originTotalPrice;//没有经过打折的商品总金额
        private ManJianConfigNode manJianConfigNode;//满减优惠信息
        private boolean hasDiscountProducts;//是否存在打折商品
        private ShopDetail shopDetail;//需要使用的信息，登录门店信息

        /**
         * A snapshot built once per ShopCarTask run. The node is null when discounted items exist
         * or the shop has no tiers, and in the empty-cart case.
         */
        ShopCarInfo(double shopCarTotalAmount, int shopCarComodityCount, double shopCarTotalPackagePrice,
                    List<Commodity> shopCarCommodities, double discountAmount, double originTotalPrice,
                    ManJianConfigNode manJianConfigNode, boolean hasDiscountProducts,
                    ShopDetail shopDetail) {
            this.shopCarTotalAmount = shopCarTotalAmount;
            this.shopCarComodityCount = shopCarComodityCount;
            this.shopCarTotalPackagePrice = shopCarTotalPackagePrice;
            this.shopCarCommodities = shopCarCommodities;
            this.discountAmount = discountAmount;
            this.originTotalPrice = originTotalPrice;
            this.manJianConfigNode = manJianConfigNode;
            this.hasDiscountProducts = hasDiscountProducts;
            this.shopDetail = shopDetail;
        }

        public boolean isHasDiscountProducts() {
            return hasDiscountProducts;
        }

        public ManJianConfigNode getManJianConfigNode() {
            return manJianConfigNode;
        }

        public double getShopCarTotalAmount() {
            return shopCarTotalAmount;
        }

        public void setShopCarTotalAmount(double shopCarTotalAmount) {
            this.shopCarTotalAmount = shopCarTotalAmount;
        }

        public int getShopCarComodityCount() {
            return shopCarComodityCount;
        }

        public void setShopCarComodityCount(int shopCarComodityCount) {
            this.shopCarComodityCount = shopCarComodityCount;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public double getShopCarTotalPackagePrice() {
            return shopCarTotalPackagePrice;
        }

        public void setShopCarTotalPackagePrice(double shopCarTotalPackagePrice) {
            this.shopCarTotalPackagePrice = shopCarTotalPackagePrice;
        }

        public List<Commodity> getShopCarCommodities() {
            return shopCarCommodities;
        }

        public void setShopCarCommodities(List<Commodity> shopCarCommodities) {
            this.shopCarCommodities = shopCarCommodities;
        }

        /**
         * Declared here but set by the constructor; it is null when the database returned no list.
         */
        private List<Commodity> shopCarCommodities;//购物车商品集合


        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getOriginTotalPrice() {
            return originTotalPrice;
        }

        public void setOriginTotalPrice(double originTotalPrice) {
            this.originTotalPrice = originTotalPrice;
        }

        public SpannableStringBuilder getBottomTip(Context mContext, OnShopCarInfoChangeListener onShopCarInfoChangeListener) {
            // Resets the prompt first so it stays hidden unless a later branch shows it, and -1
            // marks that no top-up amount applies.
            onShopCarInfoChangeListener.showCouYiCou(false);
            onShopCarInfoChangeListener.updateCouData(-1);
            List<Commodity> commodities = getShopCarCommodities();
            // Empty cart: show every tier as a list; with no tiers and a first-order shop, show
            // the first-order text; otherwise return null so no tip is shown.
            if (commodities == null || commodities.isEmpty()) {
                SpannableStringBuilder instead = getManjianActivities(shopDetail.manjian, mContext);
                if (instead == null && "1".equals(shopDetail.is_first)) {
                    instead = new SpannableStringBuilder(mContext.getString(R.string.首单优惠f, shopDetail.first_youhui) + Api.CURRENCY_MARK);
                }
                return instead;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Below the minimum order amount, this takes precedence over all reduction tips.
            if (!isStartingPrice()) {
                double min_amount = Double.parseDouble(shopDetail.min_amount);
                // Uses the undiscounted price plus packaging, the same sum isStartingPrice
                // compares. Example: minimum 20, original 12, packaging 2 gives 6 still needed.
                double needMoney = min_amount - getOriginTotalPrice() - getShopCarTotalPackagePrice();
                String moneyStr = NumberFormatUtils.getNumberFormat().format(needMoney);
                spannableStringBuilder.append(mContext.getString(R.string.还差));
                spannableStringBuilder.append(moneyStr, getColorSpan(R.color.color_FA4C34, mContext), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(Api.CURRENCY_MARK + mContext.getString(R.string.元起送));
                spannableStringBuilder.append(",");
                spannableStringBuilder.append(mContext.getString(R.string.去凑单), getColorSpan(R.color.color_FA4C34, mContext), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                onShopCarInfoChangeListener.showCouYiCou(true);
                onShopCarInfoChangeListener.updateCouData(needMoney);
                return spannableStringBuilder;
            }
            // With discounted items, discountAmount is 0 from computeDiscountAmount, so the saving
            // is the original total minus the discounted total. Example: 50 original and 42
            // discounted show 8.
            if (this.isHasDiscountProducts()) {//存在折扣商品
                double totalDiscountPrice = getOriginTotalPrice() - getShopCarTotalAmount() + getDiscountAmount();
                String moneyStr = NumberFormatUtils.getNumberFormat().format(totalDiscountPrice);
                return new SpannableStringBuilder(mContext.getString(R.string.已减f, moneyStr) + Api.CURRENCY_MARK);
            }
            ManJianConfigNode configNode = this.getManJianConfigNode();
            // No node here means the shop has no tiers, so only a positive first-order reduction
            // can be shown; otherwise there is no tip.
            if (configNode == null) {//购物车中优惠信息
                if ("1".equals(shopDetail.is_first) && getDiscountAmount() > 0) {
                    String moneyStr = NumberFormatUtils.getNumberFormat().format(getDiscountAmount());
                    return new SpannableStringBuilder(mContext.getString(R.string.已减f, moneyStr) + Api.CURRENCY_MARK);
                }
                return null;
            }
            // Both sides come from the tier search in ShopCarTask, so they are in the same list
            // order as the shop config.
            ConfigBean currentNode = configNode.getNode();
            ConfigBean nextNode = configNode.getNextNode();
            boolean firstShareIsUsable = false;
            if (this.shopDetail.support != null && "1".equals(shopDetail.support.first_share)) {
                firstShareIsUsable = true;
            }
            double first_youhui = Utils.parseDouble(shopDetail.first_youhui);
            // No tier reached yet: show the first target tier and how much more to add, and turn
            // on the top-up prompt with that amount.
            if (currentNode == null && nextNode != null) {
                double totalProtuctPrice = getShopCarTotalAmount() + getShopCarTotalPackagePrice();
                double needDeltePrice = computeChajia(nextNode, totalProtuctPrice);
                spannableStringBuilder.append(mContext.getString(R.string.满f, nextNode.getOrder_amount()) + Api.CURRENCY_MARK + mContext.getString(R.string.减f, nextNode.getCoupon_amount()) + Api.CURRENCY_MARK);
                spannableStringBuilder.append(",");
                spannableStringBuilder.append(mContext.getString(R.string.还差));
                spannableStringBuilder.append(NumberFormatUtils.getNumberFormat().format(needDeltePrice), getColorSpan(R.color.color_FA4C34, mContext), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(Api.CURRENCY_MARK);
                spannableStringBuilder.append(",");
                spannableStringBuilder.append(mContext.getString(R.string.去凑单), getColorSpan(R.color.color_FA4C34, mContext), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                onShopCarInfoChangeListener.showCouYiCou(true);
                onShopCarInfoChangeListener.updateCouData(needDeltePrice);
            } else if (currentNode != null && nextNode != null) {//当前优惠信息与下一优惠信息均存在
                double totalProtuctPrice = getShopCarTotalAmount() + getShopCarTotalPackagePrice();
                double needDeltePrice = computeChajia
                        (nextNode,
                                totalProtuctPrice);
                spannableStringBuilder.append(mContext.getString(R.string.已减f, NumberFormatUtils.getNumberFormat().format(getDiscountAmount())) + Api.CURRENCY_MARK);
                spannableStringBuilder.append(",");
                spannableStringBuilder.append(mContext.getString(R.string.再买));
                spannableStringBuilder.append(NumberFormatUtils.getNumberFormat().format(needDeltePrice), getColorSpan(R.color.color_FA4C34, mContext), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(Api.CURRENCY_MARK);
                spannableStringBuilder.append(mContext.getString(R.string.减f, nextNode.getCoupon_amount()) + Api.CURRENCY_MARK);
                spannableStringBuilder.append(",");
                spannableStringBuilder.append(mContext.getString(R.string.去凑单), getColorSpan(R.color.color_FA4C34, mContext), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                onShopCarInfoChangeListener.showCouYiCou(true);
                onShopCarInfoChangeListener.updateCouData(needDeltePrice);
            } else if (currentNode != null) {//当前已是最大优惠信息
                spannableStringBuilder.append(mContext.getString(R.string.已减f, currentNode.getCoupon_amount()) + Api.CURRENCY_MARK);
            } else {
                return null;
            }
            return spannableStringBuilder;
        }

        /**
         * Compares the undiscounted price plus packaging with min_amount. Double.parseDouble
         * throws if min_amount is null or not numeric, unlike the Utils.parseDouble calls used
         * elsewhere.
         */
        private boolean isStartingPrice() {
            double min_amount = Double.parseDouble(shopDetail.min_amount);//起送价
            double t = getOriginTotalPrice() + getShopCarTotalPackagePrice();//原价+打包费
            return t >= min_amount;
        }

        /**
         * 满减优惠差价计算
         *
         * @param bean         当前优惠配置
         * @param hasDiscount  是否检测折扣信息，true（有折扣）
         * @param packageprice 购物车商品的打包费总价
         * @param allPrice     购物车中不包含打包费的商品总价
         * @return 差价
         */
        @Deprecated
        private double computeChajia(ConfigBean bean, boolean hasDiscount, double packageprice, double allPrice) {
            double optimumValue = Utils.parseDouble(bean.getOrder_amount());//满减门槛金额
            if (hasDiscount) {//有折扣商品
                return optimumValue + packageprice - allPrice;
            } else {
                return optimumValue - allPrice;
            }
        }

        /**
         * 满减优惠差价计算
         *
         * @param optimumAmountConfig 当前的优惠配置
         * @param totalProductPrice   包含打包费的商品总价
         * @return 差价
         */
        private double computeChajia(ConfigBean optimumAmountConfig, double totalProductPrice) {
            // The result is the next tier's threshold minus the total including packaging.
            // Example: threshold 60 and total 45 give 15.
            double optimumValue = Utils.parseDouble(optimumAmountConfig.getOrder_amount());//满减门槛金额
            return optimumValue - totalProductPrice;
        }


        /**
         * Resolves the color resource against the given context each time it is called.
         */
        private ForegroundColorSpan getColorSpan(@ColorRes int colorRes, Context mContext) {
            return new ForegroundColorSpan(ContextCompat.getColor(mContext, colorRes));
        }

        /**
         * 获取多个满减活动
         */
        private SpannableStringBuilder getManjianActivities(ManJianInfoBean manjian_arr, Context mContext) {
            // Returns null when there are no tiers, which the empty-cart branch uses to fall back
            // to the first-order text.
            if (manjian_arr == null || manjian_arr.getConfig() == null || manjian_arr.getConfig().isEmpty()) {
                return null;
            }
            ArrayList<ConfigBean> config = manjian_arr.getConfig();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < config.size(); i++) {
                ConfigBean currentAmount = config.get(i);
                spannableStringBuilder.append(mContext.getString(R.string.满f, currentAmount.getOrder_amount()) + Api.CURRENCY_MARK + mContext.getString(R.string.减f, currentAmount.getCoupon_amount()) + Api.CURRENCY_MARK);
                // The comma goes only between entries, so two tiers give "tier1,tier2" with no
                // trailing comma.
                if (i < config.size() - 1) {
                    spannableStringBuilder.append(",");
                }
            }
            return spannableStringBuilder;
        }
    }

    /**
     * 满减优惠结点信息
     */
    public static class ManJianConfigNode {
        /**
         * The highest-reduction tier reached, or null when the total is below every threshold.
         */
        private ConfigBean node;
        private ConfigBean nextNode;

        public ManJianConfigNode(ConfigBean node, ConfigBean nextNode) {
            this.node = node;
            this.nextNode = nextNode;
        }

        public ConfigBean getNode() {
            return node;
        }

        public ConfigBean getNextNode() {
            return nextNode;
        }

        /**
         * Returns 0 when no tier is reached, so callers can read the amount without a null check.
         */
        public double getManjianAmount() {
            if (node == null) {
                return 0;
            }
            return Utils.parseDouble(node.getCoupon_amount());
        }
    }


    /******************************************************存储至本地数据库*************************************************************/

    /**
     * 插入购物车数据
     *
     * @param commodityList      插入的商品集合
     * @param operatorCallBack   操作结果回调接口
     */
    public void insertShopCarData(List<Commodity> commodityList, OperatorCallBack operatorCallBack) {
        // Runs on the worker thread, after any earlier posted cart tasks.
        taskHandler.post(() -> {
            for (Commodity commodity : commodityList) {
                boolean result = commodity.copy().save();
                // Stops at the first failed save and reports failure; copies already saved earlier
                // in the loop are not removed here.
                if (!result) {
                    mainHandler.post(operatorCallBack::onFail);
                    return;
                }
            }
            // Reached only when every save returned true, which includes an empty list.
            mainHandler.post(operatorCallBack::onSuccess);
        });
    }
    /**
     * Runs synchronously on the caller's thread, not through the worker.
     */
    public void deleteAllCommodities(String shopId) {
        SaveCommodityUtils.deleteAllCommodities(shopId);
    }


    /**
     * 数据操作结果回调
     */
    public interface OperatorCallBack {
        /**
         * insertShopCarData delivers both outcomes through the main-looper Handler, so each runs
         * on the main thread.
         */
        void onSuccess();

        void onFail();
    }

    /**
     * Holds two values of independent types, each with a getter and a setter.
     */
    private static class DoubleResult<T, V> {
        private T param1;
        private V param2;

        DoubleResult(T param1, V param2) {
            this.param1 = param1;
            this.param2 = param2;
        }

        public T getParam1() {
            return param1;
        }

        public void setParam1(T param1) {
            this.param1 = param1;
        }

        public V getParam2() {
            return param2;
        }

        public void setParam2(V param2) {
            this.param2 = param2;
        }
    }

}
