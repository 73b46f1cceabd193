/*
 * Feeds a RecyclerView with shop rows: callers append ShopItems pages with addItemDataList or
 * empty the list with clear, and each bind fills one recycled row with logo, score, sales, cart
 * badge, closed or out-of-range state, fees, time, distance and activity views. The type string
 * given at construction picks how createActivityItem builds the activity area: one inflated row
 * per activity for "1", or one inflated container of small text chips plus pick-up and refund
 * chips for "2". Rows with more than three activities start collapsed, and a tap on the count bar
 * flips them through hideActivity and showActivity, which keep their state in the holder's own
 * flag. Tapping a row opens ShopActivity with that shop's id.
 */
package com.dorronor.waimai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.RvNearbyAdapter;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.ShopItems;
import com.dorronor.waimai.overlay.PeiTypeBean;
import com.dorronor.waimai.widget.MaxLineFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.dorronor.common.utils.Api.CURRENCY_MARK;

/**
 * 商家列表 recycleView 的 adapter
 */
public class NewBusinessAdapter extends RecyclerView.Adapter<NewBusinessAdapter.ViewHolder> {
    /**
     * The rows in the order they were appended; only addItemDataList grows it and only clear
     * empties it, and bind reads it by adapter position.
     */
    private List<ShopItems> mDataList;
    private Context mContext;
    /**
     * Layout mode read by createActivityItem: "1" builds one row per activity, "2" builds the chip
     * container, and any other value leaves the activity area empty.
     */
    private String mType;

    /**
     * The list starts empty, so nothing shows until addItemDataList is called.
     */
    public NewBusinessAdapter(Context context, String type) {
        mDataList = new ArrayList<>();
        mContext = context;
        mType = type;
        mDataList.clear();
    }

    @NonNull
    @Override
    public NewBusinessAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the root its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_nearby, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Appends after the rows already held with no duplicate check, so passing the same page twice
     * shows those shops twice; a null list makes ArrayList.addAll throw. The whole list is
     * redrawn, not just the new range.
     */
    public void addItemDataList(List<ShopItems> data) {
        if (null != mDataList) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Every branch below sets or hides its view, because the holder may still carry values from
     * another shop it showed before; a branch without a reset would leak that shop's state into
     * this row.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShopItems shopItems = mDataList.get(position);
        Glide.with(mContext).load(shopItems.getLogo()).into(holder.ivLogo);
        holder.tvTitle.setText(shopItems.getTitle());// 设置title
        holder.tvScore.setText(shopItems.getAvg_score());// 设置评分
        holder.tvSellCount.setText(String.format(mContext.getString(R.string.已售n单), shopItems.getOrders()));// 设置销量
        // The count comes from SaveCommodityUtils keyed by shop id, not from the list data, so the
        // badge only updates when this row is bound again.
        int shopCartCommCount = SaveCommodityUtils.getShopCartCommCount(shopItems.getShop_id()); //获取购物车数量
        if (shopCartCommCount > 0) {
            holder.tvShopCarCount.setVisibility(View.VISIBLE);
            // Formats with a fixed locale rather than the device default.
            holder.tvShopCarCount.setText(String.format(Locale.CHINESE, "%d", shopCartCommCount));
        } else {
            holder.tvShopCarCount.setVisibility(View.GONE);
        }
        // Closed wins over out-of-range: a shop with yyst "0" and is_distance "1" shows only the
        // closed label, at 14sp, while the range label uses 10sp; size is set in both branches
        // because they share one view.
        if ("0".equals(shopItems.getYyst())) {// 是否打烊中
            holder.tvHasProfing.setText(mContext.getString(R.string.已打烊));
            holder.tvHasProfing.setVisibility(View.VISIBLE);
            holder.tvHasProfing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (shopItems.getIs_distance().equals("1")) { // 是否超出配送范围
            holder.tvHasProfing.setText(mContext.getString(R.string.超出配送范围));
            holder.tvHasProfing.setVisibility(View.VISIBLE);
            holder.tvHasProfing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            holder.tvHasProfing.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so the tips view hides for either.
        holder.tvTips.setVisibility(TextUtils.isEmpty(shopItems.getTips_label()) ? View.GONE : View.VISIBLE);
        holder.tvTips.setText(shopItems.getTips_label());

        PeiTypeBean peiType = shopItems.getPeiType();
        holder.tvDelivery.setBackground(RvNearbyAdapter.buildDrawable(peiType, mContext));
        // The colour arrives without '#', so "FF6600" becomes "#FF6600"; Color.parseColor throws
        // IllegalArgumentException if the result is not a valid colour.
        holder.tvDelivery.setTextColor(Color.parseColor("#" + peiType.getColor()));
        holder.tvDelivery.setText(peiType.getLabel()); // 设置配送方式

        // Only the exact string "1" marks a new shop; null or any other value hides the label.
        if ("1".equals(mDataList.get(position).getIs_new())) { // 是否新店
            holder.ivNewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.ivNewLabel.setVisibility(View.GONE);
        }

        // 起送金额
        String amount = CURRENCY_MARK + Utils.parseDouble(shopItems.getMin_amount());
        // The amount is the currency mark followed by the parsed minimum in its double string
        // form, placed into the 起送n template.
        holder.tvStartDelivery.setText(String.format(mContext.getString(R.string.起送n), amount));

        // With a reduced fee, tvDeliveryMoney shows the reduced amount and tvDeliveryPriceTag
        // shows the normal freight struck through across its whole length; otherwise the tag is
        // set to "" so a reused row drops an earlier struck price.
        if ("1".equals(shopItems.getIs_reduce_pei())) { // 是否减配送费
            holder.tvDeliveryMoney.setText(String.format(mContext.getString(R.string.配送) + CURRENCY_MARK + mContext.getString(R.string.n起), shopItems.getReduceEd_freight()));
            SpannableString ss = new SpannableString(String.format(CURRENCY_MARK + "%s", shopItems.getFreight()));
            StrikethroughSpan span = new StrikethroughSpan();
            ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvDeliveryPriceTag.setText(ss);
        } else {
            String freightStr;
            // Freight that parses to zero or less counts as free: "0" gives the 免费配送 text, while
            // "3" gives 配送, the currency mark and 3.
            if (Utils.parseDouble(shopItems.getFreight()) <= 0) {
                freightStr = mContext.getString(R.string.免费配送);
            } else {
                freightStr = String.format(mContext.getString(R.string.配送) + CURRENCY_MARK + "%s", shopItems.getFreight());
            }
            holder.tvDeliveryMoney.setText(freightStr);
            holder.tvDeliveryPriceTag.setText("");
        }

        // A pei_time of "0" shows the scheduled-delivery label; any other value goes into the n分钟
        // template as given.
        if ("0".equals(shopItems.getPei_time())) { // 配送时间
            holder.tvTime.setText(mContext.getString(R.string.定时配送));
        } else {
            holder.tvTime.setText(String.format(mContext.getString(R.string.n分钟), shopItems.getPei_time()));
        }

        holder.tvDistance.setText(shopItems.getJuli_label());

        List<ShopItems.HuodongBean> activity = mDataList.get(position).getHuodong(); // 活动数据
        // With more than three activities all rows are built first and then cut back to three (one
        // line in the discount layout), with the toggle shown. Three or fewer need no toggle.
        if (activity.isEmpty() || activity.size() <= 3) {
            // With three or fewer, the count bar is hidden, so nothing can toggle this row.
            holder.rlActivityCount.setVisibility(View.GONE);
            createActivityItem(holder, shopItems, activity);
        } else {
            // Worked example: five activities in mode "1" add five rows, then hideActivity hides
            // children 4 and 3, leaving three visible.
            holder.rlActivityCount.setVisibility(View.VISIBLE);
            createActivityItem(holder, shopItems, activity);
            hideActivity(holder);
            // Reset on every bind because the holder may have been expanded while showing another
            // shop; without it the first tap would try to collapse an already collapsed row.
            holder.mShowActivity = false;
        }

        if ("1".equals(shopItems.getIs_ziti())) { // 是否自提
            holder.tvZiti.setVisibility(View.VISIBLE);
        } else {
            holder.tvZiti.setVisibility(View.GONE);
        }
        if ("1".equals(shopItems.getIs_refund())) { // 是否极速退款
            holder.tvRefund.setVisibility(View.VISIBLE);
        } else {
            holder.tvRefund.setVisibility(View.GONE);
        }
        // The listener reads the shop at the position captured during this bind.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an Activity.
        holder.clItem.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShopActivity.class);
            String shopId = mDataList.get(position).getShop_id();
            intent.putExtra(ShopActivity.SHOP_ID, shopId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
        // mShowActivity belongs to the row, so a tap flips only this row.
        holder.rlActivityCount.setOnClickListener(v -> {
            if (holder.mShowActivity) {
                holder.mShowActivity = false;
                hideActivity(holder);
            } else {
                holder.mShowActivity = true;
                showActivity(holder);
            }
        });
    }

    /**
     * Empties the list and redraws; a later addItemDataList then starts from an empty list.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Hides children from index 3 up, keeping the first three. ViewGroup.getChildAt returns null
     * for index count, hence the null check: for count 5 the loop skips 5, hides 4 and 3, and
     * stops at 2. In mode "2" llActivity has one child, so the loop stops at once and only the
     * line cap applies.
     */
    private void hideActivity(ViewHolder holder) {
        int count = holder.llActivity.getChildCount();
        for (int i = count; i > 0; i--) {
            if (i > 2) {
                View view = holder.llActivity.getChildAt(i);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                break;
            }
        }
        // The discount layout holds all chips in one flow layout, which is capped at one line.
        if (holder.llActivity.getChildAt(0) instanceof MaxLineFlowLayout) {
            ((MaxLineFlowLayout) holder.llActivity.getChildAt(0)).setMaxLine(1);
        }
        // The down arrow marks the collapsed state; showActivity sets the up arrow.
        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_down);
    }

    /**
     * Reverses each part of hideActivity: every child visible again, the flow layout's max line
     * set to -1 (the expanded value here, against 1 when collapsed), and the up arrow.
     */
    private void showActivity(ViewHolder holder) {
        int count = holder.llActivity.getChildCount();
        for (int i = 0; i < count; i++) {
            holder.llActivity.getChildAt(i).setVisibility(View.VISIBLE);
        }
        if (holder.llActivity.getChildAt(0) instanceof MaxLineFlowLayout) {
            ((MaxLineFlowLayout) holder.llActivity.getChildAt(0)).setMaxLine(-1);
        }
        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_up);
    }

    /**
     * 创建活动布局
     */
    private void createActivityItem(ViewHolder holder, ShopItems shopItems, List<ShopItems.HuodongBean> activity) {
        // Old children are removed first because the holder is reused; without this, activities
        // from earlier binds would stack up.
        int count = activity.size();
        holder.llActivity.removeAllViews();
        switch (mType) {
            case "1": // 活动
                // %s prints the int as is, so five activities give "5个活动"; this count text is set
                // only in mode "1".
                holder.tvActivityCount.setText(String.format("%s个活动", count));
                for (int i = 0; i < count; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity, holder.llActivity, false);
                    TextView word = view.findViewById(R.id.tv_word);
                    TextView description = view.findViewById(R.id.tv_description);
                    ShopItems.HuodongBean item = activity.get(i);
                    word.setText(item.getWord());
                    word.setBackgroundColor(Color.parseColor("#" + item.getColor()));
                    description.setText(item.getTitle());
                    holder.llActivity.addView(view);
                }
                break;
            case "2": // 优惠
                // Mode "2" hides the features bar and instead adds pick-up and refund as chips at
                // the end of the container.
                holder.rlFeatures.setVisibility(View.GONE);
                ViewGroup discount = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity2, holder.llActivity, false);
                for (int i = 0; i < count; i++) {
                    ShopItems.HuodongBean bean = activity.get(i);
                    // Margins and padding here are raw pixels, not dp, while setTextSize(10) is in
                    // sp, so chip spacing does not scale with screen density.
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginLayoutParams.setMarginStart(8);
                    marginLayoutParams.setMarginEnd(8);
                    marginLayoutParams.topMargin = 4;

                    TextView textView = new TextView(mContext);
                    textView.setText(bean.getTitle());
                    textView.setPadding(8, 4, 8, 4);
                    textView.setTextSize(10);
                    textView.setBackgroundResource(R.drawable.bg_stroke_nearby);
                    // Same '#' plus colour rule as the delivery tag, so a bad colour value throws
                    // here too.
                    textView.setTextColor(Color.parseColor("#" + bean.getColor()));
                    discount.addView(textView, marginLayoutParams);
                }

                ViewGroup.MarginLayoutParams params;
                TextView support = new TextView(mContext);
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(8);
                params.setMarginEnd(8);
                params.topMargin = 4;

                TextView refund = new TextView(mContext);
                ViewGroup.MarginLayoutParams refundParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                refundParams.setMarginStart(8);
                refundParams.setMarginEnd(8);
                refundParams.topMargin = 4;

                // Both chips are added whether shown or gone, so the container always ends with
                // them after the activity chips.
                if ("1".equals(shopItems.getIs_ziti())) { // 是否自提
                    support.setVisibility(View.VISIBLE);
                    support.setText(R.string.支持自提);
                    support.setPadding(8, 4, 8, 4);
                    support.setTextSize(10);
                    support.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                } else {
                    support.setVisibility(View.GONE);
                }
                if ("1".equals(shopItems.getIs_refund())) {
                    refund.setVisibility(View.VISIBLE);
                    refund.setText(R.string.极速退款);
                    refund.setPadding(8, 4, 8, 4);
                    refund.setTextSize(10);
                    refund.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                } else {
                    refund.setVisibility(View.GONE);
                }

                discount.addView(support, params);
                discount.addView(refund, refundParams);
                // The container is the only child of llActivity in this mode, which is why
                // hideActivity and showActivity look at child 0 for the flow layout.
                holder.llActivity.addView(discount);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_item)
        ConstraintLayout clItem;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_delivery)
        TextView tvDelivery;
        @BindView(R.id.iv_new_shop)
        ImageView ivNewLabel;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_sell_count)
        TextView tvSellCount;
        @BindView(R.id.tv_has_proofing)
        TextView tvHasProfing;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.tv_start_delivery)
        TextView tvStartDelivery;
        @BindView(R.id.tv_delivery_money)
        TextView tvDeliveryMoney;
        @BindView(R.id.tv_delivery_price_tag)
        TextView tvDeliveryPriceTag;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.iv_nearby_arrow)
        ImageView ivNearbyArrow;
        @BindView(R.id.tv_activity_count)
        TextView tvActivityCount;
        @BindView(R.id.rl_activity_count)
        RelativeLayout rlActivityCount;
        @BindView(R.id.rl_features)
        RelativeLayout rlFeatures;
        @BindView(R.id.tv_ziti)
        TextView tvZiti;
        @BindView(R.id.tv_refund)
        TextView tvRefund;
        @BindView(R.id.ll_activity)
        LinearLayout llActivity;
        @BindView(R.id.tv_shop_car_count)
        TextView tvShopCarCount;
        /**
         * Whether this row shows all its activities; bind leaves them collapsed.
         */
        boolean mShowActivity;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
