/*
 * Shows a list of nearby shops from ShopItems beans, or one placeholder row when there are none.
 * Data enters through addItemDataList, which appends, and through clear. For an empty list
 * getItemCount reports 1 and getItemViewType marks position 0 as empty, so onCreateViewHolder
 * inflates the no-shop layout without binding fields. onBindViewHolder fills each shop row: sales,
 * cart badge, closed or out-of-range notice, a delivery tag drawn by buildDrawable, fees, time,
 * and an activity block built by createActivityItem. mType decides how createActivityItem,
 * hideActivity and showActivity render and fold that block, and each holder's showActivity flag
 * records its expand state.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.branora.waimai.R;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.LabelView;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.ShopItems;
import com.dorronor.waimai.overlay.PeiTypeBean;
import com.dorronor.waimai.widget.MaxLineFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RvNearbyAdapter extends RecyclerView.Adapter<RvNearbyAdapter.ViewHolder> {

    public static final String TAG = "RvNearbyAdapter";
    private Context mContext;
    /**
     * Owned by the adapter and never replaced. It only grows through addItemDataList and empties
     * through clear.
     */
    private List<ShopItems> mDataList;
    /**
     * 显示哪种风格活动列表
     * 1.short
     * 2.detail
     */
    private String mType;

    /**
     * Only compared with each other, so any two distinct values work.
     */
    private static final int VIEW_TYPE_NORMAL = 18;
    private static final int VIEW_TYPE_EMPTY = 19;

    /**
     * type is kept as given. Any value other than "detail" or "short", including null, makes
     * createActivityItem add no activity views.
     */
    public RvNearbyAdapter(Context context, String type) {
        mDataList = new ArrayList<>();
        this.mContext = context;
        this.mType = type;
        mDataList.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType. The placeholder holder is created with bindView
        // false, so its fields stay null; onBindViewHolder returns before touching them for that
        // type.
        if (viewType == VIEW_TYPE_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_nearby, parent, false);
            return new ViewHolder(view, true);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_no_shop_layout, parent, false);
            return new ViewHolder(view, false);
        }

    }

    /**
     * Appends without filtering duplicates. A null argument makes ArrayList.addAll throw. The full
     * refresh also swaps the placeholder row for real rows once data arrives.
     */
    public void addItemDataList(List<ShopItems> dataList) {
        if (mDataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Happens only at position 0 with an empty list, where the holder has no bound views to
        // fill.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            return;
        }
        ShopItems bean = mDataList.get(position);
        Glide.with(mContext).load(bean.getLogo()).into(holder.ivLogo);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvScore.setText(bean.getAvg_score());
        holder.tvSellCount.setText(String.format(mContext.getString(R.string.已售n单), bean.getOrders()));
        // The cart badge count is looked up by shop id. Zero or a negative count hides the badge,
        // so a recycled row cannot keep a stale number.
        int count = SaveCommodityUtils.getShopCartCommCount(bean.getShop_id());
        if (count > 0) {
            holder.tvShopCarCount.setVisibility(View.VISIBLE);
            holder.tvShopCarCount.setText(String.format(Locale.CHINESE, "%d", count));
        } else {
            holder.tvShopCarCount.setVisibility(View.GONE);
        }

        // A yyst of "0" shows the closed notice at 14sp. Otherwise the same view is reused at 10sp
        // for the out-of-range notice, or hidden.
        if ("0".equals(bean.getYyst())) {
            holder.tvHasProfing.setText(mContext.getString(R.string.已打烊));
            holder.tvHasProfing.setVisibility(View.VISIBLE);
            holder.tvHasProfing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            try {
                // There is no null guard on is_distance. A null makes equals throw, and the catch
                // hides the notice instead of failing the whole bind.
                if (bean.getIs_distance().equals("1")) {
                    holder.tvHasProfing.setText(mContext.getString(R.string.超出配送范围));
                    holder.tvHasProfing.setVisibility(View.VISIBLE);
                    holder.tvHasProfing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                } else {
                    holder.tvHasProfing.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvHasProfing.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(bean.getTips_label())) {
            holder.tvTips.setVisibility(View.GONE);
        } else {
            holder.tvTips.setVisibility(View.VISIBLE);
        }
        // Text is set even when empty, so a recycled row does not keep an earlier shop's tip.
        holder.tvTips.setText(bean.getTips_label());

        // getPeiType() must not be null here. Its line_color feeds buildDrawable, and its color
        // and label style the delivery tag.
        PeiTypeBean peiTypeBean = bean.getPeiType();
        Drawable background = buildDrawable(peiTypeBean, mContext);
        holder.tvDelivery.setBackground(background);
        holder.tvDelivery.setTextColor(Utils.parseColor(peiTypeBean.getColor()));
        // The padding is in raw pixels, not dp.
        holder.tvDelivery.setPadding(20, 0, 20, 0);
        holder.tvDelivery.setText(peiTypeBean.getLabel());

        if (bean.getTag_info() == null || TextUtils.isEmpty(bean.getTag_info().getPhoto())) {
            holder.ivTagNew.setVisibility(View.GONE);
        } else {
            holder.ivTagNew.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getTag_info().getPhoto()).into(holder.ivTagNew);
        }


        // Without a photo, the activity tag image goes INVISIBLE and keeps its space, while the
        // vMargin spacer goes GONE. With a photo, both are shown together.
        if (bean.getHuodong_tag_info() == null || TextUtils.isEmpty(bean.getHuodong_tag_info().getPhoto())) {
            holder.ivHuoDongTagInfo.setVisibility(View.INVISIBLE);
            // 占位控件
            holder.vMargin.setVisibility(View.GONE);
        } else {
            holder.ivHuoDongTagInfo.setVisibility(View.VISIBLE);
            // 占位控件
            holder.vMargin.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getHuodong_tag_info().getPhoto()).into(holder.ivHuoDongTagInfo);
        }


        String minAmount = Api.CURRENCY_MARK + Utils.parseDouble(bean.getMin_amount());
        holder.tvStartDelivery.setText(String.format(mContext.getString(R.string.起送n), minAmount));

        // When is_reduce_pei is "1", the n起 resource is appended after the currency mark and the
        // result is used as the format string, so its placeholder receives the reduced freight.
        // The original freight is then shown struck through beside it.
        if ("1".equals(bean.getIs_reduce_pei())) {
            String money = mContext.getString(R.string.配送) + Api.CURRENCY_MARK + mContext.getString(R.string.n起);
            String format = String.format(money, bean.getReduceEd_freight());
            holder.tvDeliveryMoney.setText(format);

            SpannableString spanText = new SpannableString(String.format(Api.CURRENCY_MARK + "%s", bean.getFreight()));
            // The strikethrough covers the whole string, including the currency mark.
            spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvDeliveryPriceTag.setText(spanText);

        } else {
            String peiPrice = null;
            // A freight that parses to zero or less shows the free-delivery text. Otherwise the
            // raw freight string is formatted after the currency mark.
            if (Utils.parseDouble(bean.getFreight()) <= 0) {
                peiPrice = mContext.getString(R.string.免费配送);
            } else {
                peiPrice = mContext.getString(R.string.配送) + Api.CURRENCY_MARK + "%s";
                peiPrice = String.format(peiPrice, bean.getFreight());
            }

            holder.tvDeliveryMoney.setText(peiPrice);
            // Cleared so that a recycled row cannot keep a struck-through price from a
            // reduced-freight shop.
            holder.tvDeliveryPriceTag.setText("");
        }

        // A pei_time of "0" selects the scheduled-delivery label instead of a minute count.
        if ("0".equals(bean.getPei_time())) {
            holder.tvTime.setText(mContext.getString(R.string.定时配送));
        } else {
            holder.tvTime.setText(String.format(mContext.getString(R.string.n分钟), bean.getPei_time()));
        }

        holder.tvDistance.setText(bean.getJuli_label());

        // A null activity list is treated as empty, so createActivityItem always receives a list.
        List<ShopItems.HuodongBean> actList = mDataList.get(position).getHuodong();
        if (actList == null) {
            actList = new ArrayList<>();
        }
        // With three or fewer activities, everything is shown and the expand bar is hidden. With
        // four or more, the block is built, collapsed at once, and the flag is reset, so a
        // recycled holder always starts collapsed.
        if (actList.isEmpty() || actList.size() <= 3) {
            holder.rlActivityCount.setVisibility(View.GONE);
            createActivityItem(holder, bean, actList);
        } else {
            holder.rlActivityCount.setVisibility(View.VISIBLE);
            createActivityItem(holder, bean, actList);
            hideActivity(holder);
            holder.showActivity = false;
        }

        if ("1".equals(bean.getIs_ziti())) {
            holder.tvZiti.setVisibility(View.VISIBLE);
        } else {
            holder.tvZiti.setVisibility(View.GONE);
        }

        if ("1".equals(bean.getIs_refund())) {
            holder.tvRefund.setVisibility(View.VISIBLE);
        } else {
            holder.tvRefund.setVisibility(View.GONE);
        }


        // The separate features row appears only in "detail" mode and only when self-pickup or
        // fast refund is "1". In "short" mode those badges live inside the activity block instead.
        if ("detail".equals(mType) && ("1".equals(bean.getIs_ziti()) || "1".equals(bean.getIs_refund()))) {
            holder.rlFeatures.setVisibility(View.VISIBLE);
        } else {
            holder.rlFeatures.setVisibility(View.GONE);
        }

        // The shop id is read from the list when the row is clicked, using the position captured
        // at bind time. It is passed to ShopActivity under SHOP_ID.
        holder.clItem.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShopActivity.class);
            String shopId = mDataList.get(position).getShop_id();
            intent.putExtra(ShopActivity.SHOP_ID, shopId);
            mContext.startActivity(intent);
        });

        // 点击展开或收起活动
        holder.rlActivityCount.setOnClickListener(v -> {
            // The flag holds the current state, so each tap flips it and applies the matching
            // layout and arrow.
            if (holder.showActivity) {
                holder.showActivity = false;
                hideActivity(holder);
            } else {
                holder.showActivity = true;
                showActivity(holder);
            }
        });

    }

    /**
     * Builds an outline-only tag background: a 1dp stroke in the type's line colour, with no fill.
     * The dp values are converted to whole pixels for the current display.
     */
    public static Drawable buildDrawable(PeiTypeBean peiTypeBean, Context context) {
        GradientDrawable drawable = new GradientDrawable();
        int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        String strokeColor = peiTypeBean.getLine_color();
        // A line colour without "#" gets one, so "FF6600" and "#FF6600" both parse.
        // Color.parseColor throws on any text it does not recognise.
        if (!strokeColor.startsWith("#")) {
            strokeColor = "#" + strokeColor;
        }
        drawable.setStroke(border, Color.parseColor(strokeColor));
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. Only
        // the top-left and bottom-right corners are rounded.
        drawable.setCornerRadii(new float[]{radius, radius, 0, 0, radius, radius, 0, 0});
        return drawable;
    }

    /**
     * Emptying the list makes getItemCount return 1, so the placeholder row reappears.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 隐藏活动列表
     *
     * @param holder ViewHolder
     */
    private void hideActivity(ViewHolder holder) {

        // The loop starts at getChildCount, an index past the end, where getChildAt returns null;
        // hence the null check. It hides indexes above 2. Example: with 5 children, i=5 gives
        // null, i=4 and i=3 are hidden, and children 0 to 2 stay visible.
        if ("detail".equals(mType)) {
            for (int i = holder.llActivity.getChildCount(); i > 0; i--) {
                if (i > 2) {
                    View view = holder.llActivity.getChildAt(i);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // In "short" mode everything sits in one flow layout at index 0. Collapsing caps that
            // layout at one line.
            if (holder.llActivity.getChildCount() > 0) {
                View view = holder.llActivity.getChildAt(0);
                if (view instanceof MaxLineFlowLayout) {
                    ((MaxLineFlowLayout) view).setMaxLine(1);
                }
            }
        }

        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_down);
    }

    /**
     * 展示活动列表
     *
     * @param holder ViewHolder
     */
    private void showActivity(ViewHolder holder) {
        // Every child is made visible again, undoing the hiding done by hideActivity.
        if ("detail".equals(mType)) {
            int size = holder.llActivity.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = holder.llActivity.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.llActivity.getChildCount() > 0) {
                View view = holder.llActivity.getChildAt(0);
                // The flow layout's max line is set to -1, where collapsing sets 1.
                if (view instanceof MaxLineFlowLayout) {
                    ((MaxLineFlowLayout) view).setMaxLine(-1);
                }
            }
        }

        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_up);
    }

    /**
     * 生成活动列表子View
     *
     * @param holder   ViewHolder
     * @param dataBean dataBean
     */
    private void createActivityItem(ViewHolder holder, ShopItems dataBean, List<ShopItems.HuodongBean> actList) {
        // Holders are recycled, so old activity views are removed first. Without this, each rebind
        // would add another set.
        int size = actList.size();
        holder.llActivity.removeAllViews();

        // TextUtils.isEmpty also covers null, so the switch is never reached with a null mType,
        // which would throw.
        if (TextUtils.isEmpty(mType)) {
        } else {
            switch (mType) {
                case "detail":
                    holder.tvActivityCount.setText(String.format(mContext.getString(R.string.n个活动), size));
                    for (int i = 0; i < size; i++) {
                        // The parent is passed so the row's layout parameters resolve, but the
                        // view is not attached until addView below.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity, holder.llActivity, false);
                        TextView tv_word = view.findViewById(R.id.tv_word);
                        TextView tv_description = view.findViewById(R.id.tv_description);

                        ShopItems.HuodongBean huodongBean = actList.get(i);
                        tv_word.setText(huodongBean.getWord());
                        // The colour is prefixed with "#". An empty or malformed value makes
                        // Color.parseColor throw during binding.
                        tv_word.setBackgroundColor(Color.parseColor("#" + huodongBean.getColor()));
                        tv_description.setText(huodongBean.getTitle());

                        holder.llActivity.addView(view);
                    }

                    break;
                // Builds a single flow container. It holds one chip per activity, then the
                // self-pickup and refund chips.
                case "short":
                    // 隐藏特色服务栏
                    holder.rlFeatures.setVisibility(View.GONE);
                    // 活动
                    ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity2, holder.llActivity, false);

                    for (int i = 0; i < size; i++) {
                        ShopItems.HuodongBean huodongBean = actList.get(i);
                        // Margins, padding and the top margin are raw pixel values, not dp.
                        ViewGroup.LayoutParams viewParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ((ViewGroup.MarginLayoutParams) viewParams).setMarginStart(8);
                        ((ViewGroup.MarginLayoutParams) viewParams).setMarginEnd(8);
                        ((ViewGroup.MarginLayoutParams) viewParams).topMargin = 4;

                        TextView tv_huodong = new TextView(mContext);
                        tv_huodong.setText(huodongBean.getTitle());
                        tv_huodong.setPadding(8, 4, 8, 4);
                        tv_huodong.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        tv_huodong.setBackgroundResource(R.drawable.bg_stroke_nearby);
                        tv_huodong.setTextColor(Color.parseColor("#" + huodongBean.getColor()));
                        viewGroup.addView(tv_huodong, viewParams);
                    }

                    // The self-pickup and refund chips are always added after the activity chips.
                    // When their flag is not "1" they are GONE and take no room.
                    TextView tv_ziti = new TextView(mContext);
                    ViewGroup.LayoutParams zitiParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((ViewGroup.MarginLayoutParams) zitiParams).setMarginStart(8);
                    ((ViewGroup.MarginLayoutParams) zitiParams).setMarginEnd(8);
                    ((ViewGroup.MarginLayoutParams) zitiParams).topMargin = 4;

                    TextView tv_refund = new TextView(mContext);
                    ViewGroup.LayoutParams refundParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((ViewGroup.MarginLayoutParams) refundParams).setMarginStart(8);
                    ((ViewGroup.MarginLayoutParams) refundParams).setMarginEnd(8);
                    ((ViewGroup.MarginLayoutParams) refundParams).topMargin = 4;


                    if ("1".equals(dataBean.getIs_ziti())) {
                        tv_ziti.setVisibility(View.VISIBLE);
                        tv_ziti.setText(R.string.支持自提);
                        tv_ziti.setPadding(8, 4, 8, 4);
                        tv_ziti.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        tv_ziti.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                    } else {
                        tv_ziti.setVisibility(View.GONE);
                    }

                    if ("1".equals(dataBean.getIs_refund())) {
                        tv_refund.setVisibility(View.VISIBLE);
                        tv_refund.setText(R.string.极速退款);
                        tv_refund.setPadding(8, 4, 8, 4);
                        tv_refund.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        tv_refund.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                    } else {
                        tv_refund.setVisibility(View.GONE);
                    }

                    viewGroup.addView(tv_ziti, zitiParams);
                    viewGroup.addView(tv_refund, refundParams);
                    // The whole group becomes child 0, which is why hideActivity and showActivity
                    // only adjust child 0 in this mode.
                    holder.llActivity.addView(viewGroup);
                    break;
                // Any other mType leaves llActivity empty after the removal above.
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The empty type is returned only at position 0 of an empty list. That is the only
        // position then, since getItemCount returns 1.
        int viewType = VIEW_TYPE_NORMAL;

        if (position == 0) {
            if (mDataList == null || mDataList.isEmpty()) {
                viewType = VIEW_TYPE_EMPTY;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {

        // Returns 1 rather than 0 for an empty list, so the placeholder row is shown.
        if (mDataList == null || mDataList.isEmpty()) {
            return 1;
        } else {
            return mDataList.size();
        }
    }

    /**
     * Its annotated fields are filled by the generated RvNearbyAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.iv_new_shop)
        ImageView ivNewLabel;
        @BindView(R.id.cl_item)
        ConstraintLayout clItem;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.lv_label)
        LabelView lvLabel;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_sell_count)
        TextView tvSellCount;
        @BindView(R.id.tv_delivery)
        TextView tvDelivery;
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
        @BindView(R.id.tv_ziti)
        TextView tvZiti;
        @BindView(R.id.tv_refund)
        TextView tvRefund;
        @BindView(R.id.tv_activity_count)
        TextView tvActivityCount;
        @BindView(R.id.rl_activity_count)
        RelativeLayout rlActivityCount;
        @BindView(R.id.iv_nearby_arrow)
        ImageView ivNearbyArrow;
        @BindView(R.id.ll_activity)
        LinearLayout llActivity;
        @BindView(R.id.tv_shop_car_count)
        TextView tvShopCarCount;
        @BindView(R.id.tv_has_proofing)
        TextView tvHasProfing;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.rl_features)
        RelativeLayout rlFeatures;
        @BindView(R.id.iv_tag_new)
        ImageView ivTagNew;
        @BindView(R.id.iv_huodong_tag_info)
        ImageView ivHuoDongTagInfo;
        @BindView(R.id.v_margin)
        View vMargin;
        /**
         * Whether this row's activities are expanded; a row is bound collapsed and its expand bar flips it.
         */
        boolean showActivity;

        /**
         * bindView is false only for the placeholder layout. That layout is not expected to
         * contain these ids, so binding is skipped and every field stays null.
         */
        ViewHolder(View view, boolean bindView) {
            super(view);
            if (bindView) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
