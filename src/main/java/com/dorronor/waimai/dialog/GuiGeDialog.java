/*
 * Builds a pop-up for picking a product's spec and attribute values and changing how many of that
 * combination sit in the cart. setData must run before show(), because show() calls initData,
 * which reads the product, specs and attribute groups that setData stores. initData fills the
 * discount row, the spec tags and the attribute list, then selects the first value of every group
 * to find the starting cart count. Each later change finds the current Goods (tempItem), rebuilds
 * its attribute strings and price, reads its count from SaveCommodityUtils, and posts refresh
 * events so the other screens update their cart numbers.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity.AttrGroup;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.InStoreSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.adapter.GuiGeDialogAdapter;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.utils.DoubleUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuiGeDialog extends Dialog {

    @BindView(R.id.rv_attr)
    RecyclerView rvAttr;
    @BindView(R.id.tfl_spec)
    TagFlowLayout tflSpec;
    @BindView(R.id.tvMinus)
    TextView tvMinus;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.tv_comm_count)
    TextView tvCommCount;
    @BindView(R.id.tv_comment_name)
    TextView tvCommentName;
    @BindView(R.id.tv_shenyu)
    TextView tvShenyu;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_comm_pices)
    TextView tvCommPices;
    @BindView(R.id.tv_comm_product)
    TextView tvCommProduct;
    @BindView(R.id.ll_attr)
    LinearLayout llAttr;
    @BindView(R.id.ll_spec)
    LinearLayout llSpec;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.tv_activity_symbol)
    TextView tvActivitySymbol;
    @BindView(R.id.tv_xiangou)
    TextView tvXiangou;
    private Context context;

    private LayoutInflater mInflater;
    /**
     * Spec names in the order of specsEntityList, so a tag's position is also an index into
     * specsEntityList and goodList.
     */
    private List<String> mValsList;
    private String[] spec;
    private TagAdapter<String> mAdapter;
    private List<AttrGroup> attrGroups;
    private List<Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity> specsEntityList;

    private GuiGeDialogAdapter dialogAdapter;
    /**
     * True while a spec tag is selected; the attribute listener enables the add button only when
     * this is true.
     */
    private boolean isSelect = true;
    /**
     * False while some required attribute group has no selected value; setAdd uses it for the add
     * button when a spec is selected.
     */
    private boolean isAttrSelect = true;
    /**
     * Set by dealWithSpec when the product has specs; it decides whether tempItem comes from
     * goodList or is the item itself.
     */
    private boolean isSpecComm = false;
    /**
     * Index of the chosen spec, used for both the spec price and the goodList entry.
     */
    private int specPosition = 0;
    /**
     * attrName joins values with "_" and is passed to addCommodity; shopCartAttrName joins them
     * with "+" after the item name and is the key used to count, add and remove the cart row.
     */
    private String attrName, shopCartAttrName;
    /**
     * The attribute groups whose selected values are added to the price and stored on tempItem
     * when adding.
     */
    private List<AttrGroup> currAttrGroups;
    private Goods item;
    private OrderingPersonBean orderingPersonBean;
    private Data_WaiMai_ShopDetail.DetailEntity detail;
    private List<Goods> goodList;
    /**
     * The Goods that the add and minus buttons act on: the chosen spec's Goods, or the item itself
     * when there are no specs.
     */
    private Goods tempItem;

    public GuiGeDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guige_layout);
        ButterKnife.bind(this);

        // The dialog closes only through the close button, so the user finishes the selection
        // there.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is five sixths of the screen; on a 1080-pixel screen that is 900.
        params.width = Utils.getScreenW(context) * 5 / 6;
        window.setAttributes(params);

    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views are bound before initData
        // uses them; initData runs again on every show and rebuilds both adapters.
        super.show();
        initData();
    }

    private void initData() {

        // Specs run before attributes, so selectTag(0) may count before dialogAdapter exists;
        // getCurrAttrGroups then uses a copy of attrGroups, and dealWithFirstComm recomputes
        // everything at the end.
        dealWithDiscount();

        //处理规格
        dealWithSpec();

        //处理类型
        dealWithAttr();

        tvCommentName.setText(detail.title);

        tvAdd.setSelected(true);
        tvAdd.setClickable(true);
        dealWithFirstComm();

    }

    private void dealWithDiscount() {
        if ("1".equals(detail.is_discount)) {
            llActivity.setVisibility(View.VISIBLE);
            tvActivitySymbol.setText(detail.disclabel);
            tvXiangou.setText(detail.quotalabel);
            // Remaining stock comes from the product, not from a spec.
            tvShenyu.setText(context.getString(R.string.剩余份, detail.sale_sku + ""));
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // selectTag later replaces this text with the chosen spec's old price.
            tvOriginalPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(detail.oldprice)));

        } else {
            llActivity.setVisibility(View.GONE);
            tvOriginalPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the starting state as if the first value of every group were chosen, matching the
     * defaults the adapter is expected to show.
     */
    private void dealWithFirstComm() {
        if (isSpecComm) {
            // With specs, the first Goods matches the tag preselected in dealWithSpec.
            tempItem = goodList.get(0);
        } else {
            tempItem = item;
        }

        attrName = getFirstAttrName();
        currAttrGroups = getFirstAttrGroups();
        // The key must match what getShopCartAttrName builds, so a row added now is found by later
        // counts.
        shopCartAttrName = tempItem.name + getFirstShopCartAttrName();

        //查询视图中属性价格加起来
        showPriceWithAttr();
        int count = SaveCommodityUtils.getCommodityCount(
                tempItem.product_id, shopCartAttrName, orderingPersonBean.getOrderingPersonId());
        // With nothing in the cart the minus button ignores taps.
        if (count == 0) {
            tvMinus.setClickable(false);
        } else {
            tvMinus.setClickable(true);
        }

        tvCommCount.setText(String.valueOf(count));


        // Tells the shop and detail screens to redraw their cart numbers after the count is read.
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));

    }

    private void dealWithAttr() {
        if (attrGroups == null || attrGroups.size() <= 0) {
            llAttr.setVisibility(View.GONE);
        } else {
            llAttr.setVisibility(View.VISIBLE);
            // More than two groups get a fixed box, both sides based on screen width: on a
            // 1080-pixel screen 864 wide and 720 high, so a long list scrolls inside it.
            if (attrGroups.size() > 2) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = Utils.getScreenW(context) * 4 / 5;
                layoutParams.height = Utils.getScreenW(context) * 2 / 3;
                rvAttr.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rvAttr.setLayoutParams(layoutParams);
            }
        }

        rvAttr.setLayoutManager(new LinearLayoutManager(context));
        dialogAdapter = new GuiGeDialogAdapter(context);
        rvAttr.setAdapter(dialogAdapter);
        dialogAdapter.setData(attrGroups);
        // Runs after the user changes an attribute and checks the groups in order.
        dialogAdapter.setOnSelectListener(new GuiGeDialogAdapter.OnSelectListener() {
            @Override
            public void onSelected() {

                for (int index = 0; index < dialogAdapter.getAttrGroups().size(); index++) {
                    // A group is required when obligatory is "1".
                    boolean isRequire = dialogAdapter.getAttrGroups().get(index).obligatory.equals("1");
                    int count = 0;
                    for (int i = 0; i < dialogAdapter.getAttrGroups().get(index).values.size(); i++) {
                        if (dialogAdapter.getAttrGroups().get(index).values.get(i).isSelected) {
                            count += 1;
                        }
                    }

                    // The first required group with nothing selected disables adding, shows 0 and
                    // stops the loop; groups checked before it have already run the lines below.
                    if (count == 0 && isRequire) {
                        tvAdd.setSelected(false);
                        tvAdd.setClickable(false);
                        tvCommCount.setText(String.valueOf(0));
                        isAttrSelect = false;
                        return;
                    }
                    // Reached once per passing group, so dealWithCommCount may run several times
                    // for one change; each run gives the same result.
                    isAttrSelect = true;
                    if (isSelect) {
                        tvAdd.setSelected(true);
                        tvAdd.setClickable(true);
                        dealWithCommCount();
                    } else {
                        tvAdd.setSelected(false);
                        tvAdd.setClickable(false);
                        tvCommCount.setText(String.valueOf(0));
                    }
                }
            }
        });

    }

    /**
     * Recomputes the current Goods, its attribute strings, price and cart count from the current
     * spec and the adapter's selection.
     */
    private void dealWithCommCount() {

        //先获取对应的商品数量
        if (isSpecComm) {
            // specPosition is set by selectTag before this runs.
            tempItem = goodList.get(specPosition);
        } else {
            tempItem = item;
        }

        attrName = getAttrName();
        currAttrGroups = getCurrAttrGroups();
        // For example, item "Tea" with Size set to Large gives "Tea-Size+Large"; a group with
        // nothing selected still adds "-" and its title.
        shopCartAttrName = tempItem.name + getShopCartAttrName();

        //查询视图中属性价格加起来
        showPriceWithAttr();

        // The count is stored per product id, attribute key and ordering person, so each person
        // has their own count for each combination.
        int count = SaveCommodityUtils.getCommodityCount(
                tempItem.product_id, shopCartAttrName, orderingPersonBean.getOrderingPersonId());
        if (count == 0) {
            tvMinus.setClickable(false);
        } else {
            tvMinus.setClickable(true);
        }

        tvCommCount.setText(String.valueOf(count));

        // Unlike dealWithFirstComm, this also refreshes the in-store search screen.
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));
    }

    /**
     * Shows the spec tags or, without specs, the product price without a spec label.
     */
    private void dealWithSpec() {

        if (specsEntityList == null || specsEntityList.size() <= 0) {
            isSpecComm = false;
            llSpec.setVisibility(View.GONE);
            // Without specs the shown price is detail.price alone; showPriceWithAttr adds
            // attribute prices only when specs exist.
            tvCommPices.setText(getFomatPrice(detail.price));
            tvCommProduct.setText("");

        } else {
            isSpecComm = true;
            llSpec.setVisibility(View.VISIBLE);
            mValsList = new ArrayList<>();
            for (Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity item : specsEntityList) {
                mValsList.add(item.spec_name);
            }

            spec = new String[mValsList.size()];
            // The spec array is the adapter's data, so tags keep the order of specsEntityList.
            spec = mValsList.toArray(spec);

            mAdapter = new TagAdapter<String>(spec) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.adapter_guige_dialog_item, tflSpec, false);
                    tv.setText(item);
                    return tv;
                }
            };
            // Tag views are inflated from the item layout and hold only the spec name.
            tflSpec.setAdapter(mAdapter);
            if (spec.length > 0) {
                // Marks the first tag as chosen and runs selectTag(0) so price, label and count
                // follow it.
                mAdapter.setSelectedList(0);
                selectTag(0);
            }

            // A tap updates the chosen spec; returning true marks the tap as handled.
            tflSpec.setOnTagClickListener((view, position, parent) -> {
                selectTag(position);
                return true;
            });

            // An empty set means no spec is chosen: count shows 0, and price, label and the add
            // button are hidden or disabled.
            tflSpec.setOnSelectListener(selectPosSet -> {
                if (selectPosSet.size() == 0) {
                    isSelect = false;
                    tvCommCount.setText(String.valueOf(0));
                    setAdd(isSelect, false);
                } else {
                    isSelect = true;
                    dealWithCommCount();
                    setAdd(isSelect, isAttrSelect);
                }
            });
        }

    }

    /**
     * Formats the price and draws its first character at 10dp; the formatted text must not be
     * empty, since the span starts at 0 and ends at 1.
     */
    private SpannableString getFomatPrice(String price) {
        String fomatPrice = NumberFormatUtils.getInstance().format(Double.parseDouble(price));
        SpannableString spannableString = new SpannableString(fomatPrice);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The add button follows isAttrSelect; the price and spec label are shown only while a spec is
     * chosen.
     */
    private void setAdd(boolean isSelect, boolean isAttrSelect) {
        tvAdd.setSelected(isAttrSelect);
        tvAdd.setClickable(isAttrSelect);

        tvCommPices.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        tvCommProduct.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the spec's price, old price and "(name)" label, then recounts; dealWithCommCount may
     * replace the price with one that includes attribute prices.
     */
    private void selectTag(int position) {
        specPosition = position;

        tvCommPices.setText(getFomatPrice(specsEntityList.get(position).price));
        tvOriginalPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(specsEntityList.get(position).oldprice)));
        tvCommProduct.setText("(" + specsEntityList.get(position).spec_name + ")");
        dealWithCommCount();

    }

    /**
     * Adds the price of every selected value in currAttrGroups to the chosen spec's price; each
     * price string must parse as a number.
     */
    private void showPriceWithAttr() {
        double sum = 0;
        for (int i = 0; i < currAttrGroups.size(); i++) {
            for (int j = 0; j < currAttrGroups.get(i).values.size(); j++) {
                if (currAttrGroups.get(i).values.get(j).isSelected) {
                    // DoubleUtils.add does the sum; for example, selected values at 2 and 1.5 give
                    // 3.5.
                    sum = DoubleUtils.add(Double.valueOf(currAttrGroups.get(i).values.get(j).price), sum);
                }
            }
        }

        if (specsEntityList != null && specsEntityList.size() > 0) {
            Double price = DoubleUtils.add(Double.valueOf(specsEntityList.get(specPosition).price), Double.valueOf(sum));
            // With a spec priced 12 and that 3.5, the shown price is the formatted "15.5".
            tvCommPices.setText(getFomatPrice(price.toString()));
        }
    }

    @OnClick({R.id.iv_close, R.id.tvAdd, R.id.tvMinus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tvAdd:
                LogUtil.i("shop_id---" + tempItem.shop_id + "---product_id---" + tempItem.product_id + "--tempItem.sale_sku-" + tempItem.sale_sku);
                // Blocks the add when stock is below the cart's count plus one; with sale_sku 3
                // and 3 already in the cart, 3 < 4 stops it.
                if (tempItem.sale_sku < (SaveCommodityUtils.getGoodsNum(tempItem.shop_id, tempItem.product_id) + 1)) {
                    ToastUtil.show(context.getString(R.string.库存不足));
                    return;
                }
                // The chosen attribute groups go onto the Goods before it is saved, so the cart
                // keeps them with the row.
                tempItem.setAttrs(currAttrGroups);
                // The count and the other screens refresh only when the store reports success.
                if (SaveCommodityUtils.addCommodity(
                        tempItem, attrName, shopCartAttrName, orderingPersonBean.getOrderingPersonId())) {
                    dealWithCommCount();
                }

                break;
            // Removes one of the row keyed by shopCartAttrName; a failed removal leaves the
            // display as it was.
            case R.id.tvMinus:
                if (SaveCommodityUtils.minusCommodity(
                        tempItem, shopCartAttrName, orderingPersonBean.getOrderingPersonId())) {
                    dealWithCommCount();
                }
                break;
        }
    }

    /**
     * 获取用户选择的属性选择
     */
    public String getAttrName() {
        // Returns null until the attribute adapter exists; otherwise builds "-title" for each
        // group and "_value" for each selected value, for example "-Size_Large-Sugar_Less".
        if (dialogAdapter == null || dialogAdapter.getAttrGroups() == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < dialogAdapter.getAttrGroups().size(); i++) {
            stringBuilder.append("-" + dialogAdapter.getAttrGroups().get(i).cate_title);
            for (int j = 0; j < dialogAdapter.getAttrGroups().get(i).values.size(); j++) {
                if (dialogAdapter.getAttrGroups().get(i).values.get(j).isSelected) {

                    stringBuilder.append("_" + dialogAdapter.getAttrGroups().get(i).values.get(j).attr_name);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the adapter's list once it exists, so later selections show up in it; before that it
     * returns a JSON round-trip copy of attrGroups, so marking values selected does not change the
     * product's own groups, and any failure gives an empty list.
     */
    public List<AttrGroup> getCurrAttrGroups() {
        try {
            if (dialogAdapter == null || dialogAdapter.getAttrGroups() == null) {
                return JSON.parseArray(JSON.toJSONString(this.attrGroups), AttrGroup.class);
            } else {
                return dialogAdapter.getAttrGroups();
            }
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Same walk as getAttrName but with "+" between title and value, for example
     * "-Size+Large-Sugar+Less"; this form becomes the cart key.
     */
    public String getShopCartAttrName() {
        if (dialogAdapter == null || dialogAdapter.getAttrGroups() == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < dialogAdapter.getAttrGroups().size(); i++) {
            stringBuilder.append("-" + dialogAdapter.getAttrGroups().get(i).cate_title);
            for (int j = 0; j < dialogAdapter.getAttrGroups().get(i).values.size(); j++) {
                if (dialogAdapter.getAttrGroups().get(i).values.get(j).isSelected) {

                    stringBuilder.append("+" + dialogAdapter.getAttrGroups().get(i).values.get(j).attr_name);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取第一个属性选择
     */
    public String getFirstAttrName() {
        // Takes value 0 of each group, which must have at least one value; with no groups the
        // result is empty, so the key is just the item name.
        StringBuilder stringBuilder = new StringBuilder();
        if (attrGroups.size() > 0) {
            for (int i = 0; i < attrGroups.size(); i++) {
                stringBuilder.append("-" + attrGroups.get(i).cate_title + "_" + attrGroups.get(i).values.get(0).attr_name);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Copies attrGroups through JSON and marks value 0 of each group selected, leaving attrGroups
     * unchanged; a group with no values throws, and the catch returns an empty list.
     */
    public List<AttrGroup> getFirstAttrGroups() {
        try {
            List<AttrGroup> cp = JSON.parseArray(JSON.toJSONString(this.attrGroups), AttrGroup.class);
            if (cp.size() > 0) {
                for (int i = 0; i < cp.size(); i++) {
                    cp.get(i).values.get(0).isSelected = true;
                }
            }
            return cp;

        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public String getFirstShopCartAttrName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (attrGroups.size() > 0) {
            for (int i = 0; i < attrGroups.size(); i++) {
                // Same layout as getShopCartAttrName, so the row stored on the first add is
                // found again: for the first values Large and Less, "-Size+Large-Sugar+Less".
                stringBuilder.append("-" + attrGroups.get(i).cate_title + "+" + attrGroups.get(i).values.get(0).attr_name);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Must be called before show(); it keeps the product, its specs and attributes, and builds one
     * Goods per spec.
     */
    public void setData(Goods item, OrderingPersonBean orderingPersonBean) {
        this.orderingPersonBean = orderingPersonBean;
        this.item = item;
        goodList = new ArrayList<>();
        detail = item.productsEntity;
        specsEntityList = item.productsEntity.specs;

        // A product without attributes gets an empty list, which the dialog shows as no groups.
        attrGroups = item.productsEntity.attrs == null ? new ArrayList<>() : item.productsEntity.attrs;
        // goodList is filled only when the item's is_spec is "1" and specs exist; otherwise it
        // stays empty.
        if ("1".equals(item.is_spec)) {
            if (specsEntityList != null) {
                for (int i = 0; i < specsEntityList.size(); i++) {
                    Goods good = new Goods();
                    good.setIs_spec(detail.is_spec);
                    good.setIs_must(detail.is_must);
                    good.setPrice(specsEntityList.get(i).price);
                    // Each spec gets its own cart id, the product id and spec id joined by a
                    // colon, for example "105:7", so specs are counted apart.
                    good.setProduct_id(detail.product_id + ":" + specsEntityList.get(i).spec_id);
                    good.setProductId(detail.product_id);
                    good.setProductsEntity(detail);
                    good.setPagePrice(specsEntityList.get(i).package_price);
                    good.setSale_sku(specsEntityList.get(i).sale_sku);
                    good.setShop_id(detail.shop_id);
                    good.setLogo(specsEntityList.get(i).spec_photo);
                    good.setSpec_id(specsEntityList.get(i).spec_id);
                    // The spec name is added to the title in parentheses, for example
                    // "Tea(Large)", and this name starts each spec's cart key.
                    good.setName(detail.title + "(" + specsEntityList.get(i).spec_name + ")");
                    good.setShop_name(item.getShop_name());
                    good.setIs_discount(specsEntityList.get(i).is_discount);
                    good.setOldprice(specsEntityList.get(i).oldprice);
                    good.setDiffprice(specsEntityList.get(i).diffprice);

                    LogUtil.i("detail.shop_title()--" + item.getShop_name());
                    good.setTypeId(item.typeId);
                    good.setCate_id(item.getCate_id());
                    good.setCat_id(item.getCat_id());
                    good.setAttrs(item.getAttrs());
                    goodList.add(good);
                }
            }
        }
    }

}
