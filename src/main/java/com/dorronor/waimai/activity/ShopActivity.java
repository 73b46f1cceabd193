/*
 * Builds the shop's menu from one detail request: loadShop posts the shop id, and showShop turns
 * categories into Type rows indexed from 0 and products into Goods. It publishes those goods in
 * Api.GOOD_LIST and the hot ids in hotComm for other screens, adds any order-again products, then
 * selects the first category. Cart state is read and written through SaveCommodityUtils and
 * ShopCarOperator, keyed by shop and ordering person. refreshCart redraws from it after each
 * successful +/-, after the load and on each REFRESH_COMMODITY event. The EventBus subscription
 * made in onCreate is released in onDestroy.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.GoodsTypeAdapter;
import com.dorronor.waimai.dialog.GuiGeDialog;
import com.dorronor.waimai.fragment.WaiMai_HomeFragment;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shop's menu: categories on the left (GoodsTypeAdapter), the chosen category's goods with their
 * cart counts on the right, and the cart bar (count, total, hint) at the bottom. The shop and its goods
 * come from client/waimai/shop/detail.
 */
public class ShopActivity extends AppCompatActivity {
    /**
     * SHOP_ID, ORDER_AGAIN and ORDERING_PERSON_ID are intent extras, the middle one a list of
     * ProductModle; REFRESH_COMMODITY is the EventBus message that triggers refreshCart.
     */
    public static final String SHOP_ID = "SHOP_ID";
    public static final String ORDER_AGAIN = "ORDER_AGAIN";
    public static final String REFRESH_COMMODITY = "REFRESH_COMMODITY";
    public static final String ORDERING_PERSON_ID = "ORDERING_PERSON_ID";

    /**
     * Product ids of the "hot" category, whose cart rows count under the products' own categories.
     */
    private static List<String> hotComm;

    private String shopId;
    private OrderingPersonBean orderingPersonBean;
    private ShopData shopData;
    private final List<Type> types = new ArrayList<>();
    private final List<Goods> shownGoods = new ArrayList<>();
    private GoodsTypeAdapter goodsTypeAdapter;
    private GoodsAdapter goodsAdapter;
    private TextView tvShopTitle;
    private TextView tvCartCount;
    private TextView tvCartTotal;
    private TextView tvCartTip;

    /**
     * Null until a shop has loaded; each load replaces it, so it holds the hot ids of the shop
     * shown most recently.
     */
    public static List<String> getHotComm() {
        return hotComm;
    }

    /**
     * Opens the shop for one ordering person of a multi-person order ("-1" is the single-person cart).
     */
    public static Intent buildMultiPersonOrderingIntent(Context context, String shopId, OrderingPersonBean orderingPersonBean) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra(SHOP_ID, shopId);
        // Only the person's id travels in the intent; onCreate rebuilds a bean from that id alone,
        // so other fields of the passed bean do not reach the shop.
        intent.putExtra(ORDERING_PERSON_ID, orderingPersonBean.getOrderingPersonId());
        return intent;
    }

    /**
     * The reply of client/waimai/shop/detail.
     */
    public static class ShopData {
        /**
         * showShop reads detail.title directly, so a reply needs detail; items and products may be
         * null and then yield no categories or goods.
         */
        public ShopInfo detail;
        public List<Data_WaiMai_ShopDetail.ItemsEntity> items;
        public List<Data_WaiMai_ShopDetail.DetailEntity> products;
    }

    /**
     * The shop's cart rules (ShopDetail) with what the screens show of it.
     */
    public static class ShopInfo extends ShopDetail {
        public String title;
        public String phone;
        public String yy_time;
        public String freight;
        public String addr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        shopId = getIntent().getStringExtra(SHOP_ID);
        String personId = getIntent().getStringExtra(ORDERING_PERSON_ID);
        // A missing and an empty extra both fall back to "-1"; every cart read and write below
        // uses this bean's id.
        orderingPersonBean = new OrderingPersonBean(TextUtils.isEmpty(personId) ? "-1" : personId, "", 1);

        tvShopTitle = findViewById(R.id.tv_shop_title);
        tvCartCount = findViewById(R.id.tv_cart_count);
        tvCartTotal = findViewById(R.id.tv_cart_total);
        tvCartTip = findViewById(R.id.tv_cart_tip);

        RecyclerView rvType = findViewById(R.id.rv_type);
        rvType.setLayoutManager(new LinearLayoutManager(this));
        goodsTypeAdapter = new GoodsTypeAdapter(this);
        // typeId here is the category's position in types, which is what showGoodsOfType indexes
        // with.
        goodsTypeAdapter.setOnClickListener(typeId -> {
            goodsTypeAdapter.setSelectTypeId(typeId);
            showGoodsOfType(typeId);
        });
        rvType.setAdapter(goodsTypeAdapter);

        RecyclerView rvGoods = findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new GoodsAdapter();
        rvGoods.setAdapter(goodsAdapter);

        // Events arriving before the shop loads reach refreshCart, which returns early while
        // shopData is null.
        EventBus.getDefault().register(this);
        loadShop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (REFRESH_COMMODITY.equals(event.message)) {
            refreshCart();
        }
    }

    private void loadShop() {
        String data;
        try {
            // put with a fixed key and a string value cannot throw, so the checked exception is
            // rethrown unchecked; a null shopId drops the key and sends an empty object.
            data = new JSONObject().put("shop_id", shopId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/detail", data, true,
                new OnRequestSuccess<BaseResponse<ShopData>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<ShopData> response) {
                        showShop(response.data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request only shows the message; the menu stays empty and the
                        // cart bar is never drawn because shopData stays null.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    private void showShop(ShopData data) {
        // Set first because buildGoods reads shopData.detail.title for each goods' shop name.
        shopData = data;
        tvShopTitle.setText(data.detail.title);
        SaveCommodityUtils.addShopInfo(data.detail);

        types.clear();
        if (data.items != null) {
            for (int i = 0; i < data.items.size(); i++) {
                // Type ids are list positions: the first category is 0, the second 1, and so on.
                types.add(new Type(i, data.items.get(i)));
            }
        }
        List<Goods> goodsList = new ArrayList<>();
        List<String> hot = new ArrayList<>();
        if (data.products != null) {
            for (int i = 0; i < data.products.size(); i++) {
                Goods goods = buildGoods(data.products.get(i), i);
                goodsList.add(goods);
                // typeId is a comma list of category ids; a product whose list holds "hot", e.g.
                // "12,hot", has its product id recorded in hotComm.
                if (Arrays.asList(goods.typeId.split(",")).contains("hot")) {
                    hot.add(goods.getProductId());
                }
            }
        }
        // Replaced as a whole, so the in-store search and the order-again step below see only this
        // shop's goods.
        Api.GOOD_LIST = goodsList;
        hotComm = hot;

        // Must run after Api.GOOD_LIST is set, since it looks the previous products up there.
        putOrderAgainGoods();

        goodsTypeAdapter.setData(types, orderingPersonBean);
        // With no categories 0 is selected, and showGoodsOfType then shows nothing because 0 is
        // not below an empty list's size.
        int first = types.isEmpty() ? 0 : types.get(0).typeId;
        goodsTypeAdapter.setSelectTypeId(first);
        showGoodsOfType(first);
        refreshCart();
    }

    /**
     * One Goods per product, as the cart stores it: product_id "productId:0" (specs get their own ids in
     * GuiGeDialog), typeId the product's category ids.
     */
    private Goods buildGoods(Data_WaiMai_ShopDetail.DetailEntity entity, int position) {
        Goods goods = new Goods(entity, entity.product_id, entity.title, position);
        goods.setProduct_id(entity.product_id + ":0");
        goods.setShop_id(entity.shop_id);
        goods.setSpec_id("0");
        goods.setName(entity.title);
        goods.setShop_name(shopData.detail.title);
        goods.setLogo(entity.photo);
        goods.setPrice(entity.price);
        goods.setPagePrice(TextUtils.isEmpty(entity.package_price) ? "0" : entity.package_price);
        goods.setOldprice(entity.oldprice);
        // diffprice is oldprice minus price, e.g. oldprice "12" and price "9.5" give "2.5".
        goods.setDiffprice(String.valueOf(Utils.parseDouble(entity.oldprice) - Utils.parseDouble(entity.price)));
        goods.setIs_spec(entity.is_spec);
        goods.setIs_must(entity.is_must);
        goods.setIs_discount(entity.is_discount);
        goods.setSale_sku(entity.sale_sku);
        // cate_str is preferred over cate_id when it is not empty; the result is what showShop and
        // showGoodsOfType split on commas.
        goods.setTypeId(TextUtils.isEmpty(entity.cate_str) ? entity.cate_id : entity.cate_str);
        goods.setCate_id(entity.cate_id);
        goods.setCat_id(entity.cat_id);
        goods.setAttrs(entity.attrs);
        return goods;
    }

    /**
     * "Order again": the products of the previous order go into the cart (the caller has emptied it)
     * at the shop's current prices, once.
     */
    @SuppressWarnings("unchecked")
    private void putOrderAgainGoods() {
        // Reading the extra and then removing it means a second showShop on the same intent finds
        // null and adds nothing.
        List<ProductModle> products = (List<ProductModle>) getIntent().getSerializableExtra(ORDER_AGAIN);
        if (products == null) {
            return;
        }
        getIntent().removeExtra(ORDER_AGAIN);
        for (ProductModle product : products) {
            // Each previous product is matched by id against every loaded goods; products the shop
            // no longer lists are skipped, and the price comes from a freshly built Goods.
            for (Goods listGoods : Api.GOOD_LIST) {
                if (listGoods.getProductId().equals(product.product_id)) {
                    Goods goods = buildGoods(listGoods.productsEntity, listGoods.position);
                    // The previous quantity is carried over from number, e.g. "3" puts three of
                    // the goods in this person's cart.
                    goods.count = Utils.parseInt(product.number);
                    SaveCommodityUtils.addAgainCommodity(goods, "", goods.name, orderingPersonBean.getOrderingPersonId());
                }
            }
        }
    }

    private void showGoodsOfType(int typeId) {
        shownGoods.clear();
        if (typeId < types.size() && Api.GOOD_LIST != null) {
            String cateId = types.get(typeId).itemsEntity.cate_id;
            for (Goods goods : Api.GOOD_LIST) {
                // A goods shows under a category when its comma list holds that category's
                // cate_id, so a goods listing two categories shows under both.
                if (Arrays.asList(goods.typeId.split(",")).contains(cateId)) {
                    shownGoods.add(goods);
                }
            }
        }
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the counts and the cart bar from the stored cart; the home page recounts its cart badge.
     */
    private void refreshCart() {
        // Nothing can be drawn before the shop loads, since the cart lookup needs shopData.detail.
        if (shopData == null) {
            return;
        }
        goodsTypeAdapter.notifyDataSetChanged();
        goodsAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MessageEvent(WaiMai_HomeFragment.REFRESH_SHOPITEM));
        ShopCarOperator.getInstance().getShopCarInfo(shopData.detail, orderingPersonBean, shopCarInfo -> {
            // The cart figures arrive in a callback; if the screen was destroyed by then its views
            // are left alone.
            if (isDestroyed()) {
                return;
            }
            tvCartCount.setText(String.valueOf(shopCarInfo.getShopCarComodityCount()));
            // The total is goods plus packing minus discount, e.g. 30 + 2 - 5 shows 27, formatted
            // after the currency mark.
            double total = shopCarInfo.getShopCarTotalAmount() + shopCarInfo.getShopCarTotalPackagePrice()
                    - shopCarInfo.getDiscountAmount();
            tvCartTotal.setText(Api.CURRENCY_MARK + NumberFormatUtils.getNumberFormat().format(total));
            // The plain cart bar has no "去凑单" button, so the listener has nothing to show.
            tvCartTip.setText(shopCarInfo.getBottomTip(this, new OnShopCarInfoChangeListener() {
                @Override
                public void showCouYiCou(boolean show) {
                }

                @Override
                public void updateCouData(double needMoney) {
                }
            }));
        });
    }

    private void openSpecDialog(Goods goods) {
        GuiGeDialog dialog = new GuiGeDialog(this);
        dialog.setData(goods, orderingPersonBean);
        dialog.show();
    }

    /**
     * The goods of the chosen category: price, cart count and +/-. Goods with specs open the spec
     * dialog on +.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_selected_goods_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(shownGoods.get(position));
        }

        @Override
        public int getItemCount() {
            return shownGoods.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView tvName;
            private final TextView tvCost;
            private final TextView tvOriginalPrice;
            private final TextView tvMinus;
            private final TextView tvCount;
            private final TextView tvAdd;
            private Goods item;

            ViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tvName);
                tvCost = view.findViewById(R.id.tvCost);
                tvOriginalPrice = view.findViewById(R.id.tv_original_price);
                // setFlags replaces the paint's flags with strike-through alone, so the old price
                // is drawn struck out.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvMinus = view.findViewById(R.id.tvMinus);
                tvCount = view.findViewById(R.id.count);
                tvAdd = view.findViewById(R.id.tvAdd);
                tvMinus.setOnClickListener(this);
                tvAdd.setOnClickListener(this);
            }

            void bindData(Goods goods) {
                item = goods;
                tvName.setText(goods.name);
                tvCost.setText(Api.CURRENCY_MARK + goods.price);
                // The old price shows only when it exceeds the current price, e.g. 12 over 9.5; an
                // equal or lower old price leaves it blank.
                boolean discounted = Utils.parseDouble(goods.oldprice) > Utils.parseDouble(goods.price);
                tvOriginalPrice.setText(discounted ? Api.CURRENCY_MARK + goods.oldprice : "");
                // The count is read from the stored cart for this shop, product and person on
                // every bind, which is why refreshCart only has to notify the adapters.
                int count = SaveCommodityUtils.getTotalGoodNum(shopId, goods.getProductId(), orderingPersonBean.getOrderingPersonId());
                tvCount.setText(count > 0 ? String.valueOf(count) : "");
                // Spec goods are taken out again in the spec dialog.
                tvMinus.setVisibility(count > 0 && !"1".equals(goods.is_spec) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onClick(View v) {
                String personId = orderingPersonBean.getOrderingPersonId();
                // Plus and minus share this handler and are told apart by the clicked view.
                if (v == tvAdd) {
                    if ("1".equals(item.is_spec)) {
                        openSpecDialog(item);
                        return;
                    }
                    // Adding one more must not exceed sale_sku, e.g. sale_sku 3 with 3 already
                    // stored refuses the fourth; this count takes no person id, unlike the count
                    // shown in bindData.
                    if (item.sale_sku < SaveCommodityUtils.getGoodsNum(item.shop_id, item.getProduct_id()) + 1) {
                        ToastUtil.show(getString(R.string.库存不足));
                        return;
                    }
                    // A false return from addCommodity or minusCommodity leaves the screen as it
                    // is; only a change redraws the cart.
                    if (!SaveCommodityUtils.addCommodity(item, "", item.name, personId)) {
                        return;
                    }
                } else if (!SaveCommodityUtils.minusCommodity(item, item.name, personId)) {
                    return;
                }
                refreshCart();
            }
        }
    }
}
