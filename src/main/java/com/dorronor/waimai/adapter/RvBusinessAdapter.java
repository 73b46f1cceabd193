/*
 * Turns a list of shop records into rows of the item_rv_nearby layout, each showing logo, score,
 * sales, cart badge, closed or out-of-range state, delivery label, fees and a list of activity
 * entries. Data enters only through addItemDataList, which appends, and clear, which empties, and
 * both refresh every row. onBindViewHolder fills each view of a row and builds the activity
 * entries with createActivityItem. When a shop has more than three entries it collapses them with
 * hideActivity, and a tap on the count bar switches between hideActivity and showActivity, with
 * the state kept in the holder's mShowActivity. Tapping the row opens ShopActivity for that shop
 * id.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.RvNearbyAdapter;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.ShopItems;
import com.dorronor.waimai.overlay.PeiTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Row adapter whose data lives in its own list, changed by callers only through addItemDataList
 * and clear.
 */
@Deprecated
public class RvBusinessAdapter extends RecyclerView.Adapter<RvBusinessAdapter.ViewHolder> {
    private Context mContext;
    /**
     * addAll copies the caller's element references into this list, so later changes to the
     * caller's list do not reach the rows.
     */
    private List<ShopItems> mDataList = new ArrayList<>();

    public RvBusinessAdapter(Context context) {
        mContext = context;
        mDataList.clear();
    }

    @Override
    public RvBusinessAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RvBusinessAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_nearby, viewGroup, false));
    }

    /**
     * Appends rather than replaces, so successive pages accumulate, and notifyDataSetChanged
     * rebinds every row, not just the new ones; a null argument makes addAll throw
     * NullPointerException.
     */
    public void addItemDataList(List<ShopItems> shopItems) {
        if (mDataList != null) {
            mDataList.addAll(shopItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RvBusinessAdapter.ViewHolder holder, final int position) {
        // position must be below getItemCount, since it indexes straight into mDataList.
        ShopItems shopItems = mDataList.get(position);
        Glide.with(mContext).load(shopItems.getLogo()).into(holder.ivLogo);
        holder.tvTitle.setText(shopItems.getTitle());
        holder.tvScore.setText(shopItems.getAvg_score());
        holder.tvSellCount.setText(String.format(mContext.getString(R.string.月售n单), shopItems.getOrders()));

        //判断是否有添加到购物车
        int shopCartCommCount = SaveCommodityUtils.getShopCartCommCount(shopItems.getShop_id());
        // The badge appears only for a positive saved cart count for this shop id, so zero hides
        // it.
        if (shopCartCommCount > 0) {
            holder.tvShopCarCount.setVisibility(View.VISIBLE);
            // Locale.CHINESE fixes how the digits of the count are formatted, independent of the
            // device locale.
            holder.tvShopCarCount.setText(String.format(Locale.CHINESE, "%d", shopCartCommCount));
        } else {
            holder.tvShopCarCount.setVisibility(View.GONE);
        }

        // 判断是否打烊
        if (("0").equals(shopItems.getYyst())) {
            // A yyst of "0" wins over the distance check, so a closed shop never shows the
            // out-of-range text.
            holder.tvHasProfing.setText(mContext.getString(R.string.已打烊));
            holder.tvHasProfing.setVisibility(View.VISIBLE);
            // Text size is set on every branch because holders are reused: closed rows use 14sp
            // and out-of-range rows 10sp, and without this a recycled row would keep the previous
            // size.
            holder.tvHasProfing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            //营业中但超出配送范围，显示超出配送范围
            if (shopItems.getIs_distance().equals("1")) {
                holder.tvHasProfing.setText(mContext.getString(R.string.超出配送范围));
                holder.tvHasProfing.setVisibility(View.VISIBLE);
                holder.tvHasProfing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                holder.tvHasProfing.setVisibility(View.GONE);
            }
        }

        // The tip view is hidden for a null or empty label, but its text is still set either way.
        holder.tvTips.setVisibility(TextUtils.isEmpty(shopItems.getTips_label()) ? View.GONE : View.VISIBLE);
        holder.tvTips.setText(shopItems.getTips_label());

        //配送方式标签
        PeiTypeBean peiTypeBean = shopItems.getPeiType();
        // The background comes from RvNearbyAdapter.buildDrawable for the same bean; the colour
        // field has no leading '#', so "ff6600" becomes "#ff6600", and Color.parseColor throws
        // IllegalArgumentException for anything that is not a valid colour.
        Drawable gradientDrawable = RvNearbyAdapter.buildDrawable(peiTypeBean, mContext);
        holder.tvDelivery.setBackground(gradientDrawable);
        holder.tvDelivery.setTextColor(Color.parseColor("#" + peiTypeBean.getColor()));
        // These padding values are raw pixels, not dp.
        holder.tvDelivery.setPadding(20, 0, 20, 0);
        holder.tvDelivery.setText(peiTypeBean.getLabel());

        if ("1".equals(mDataList.get(position).getIs_new())) {
            holder.ivNewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.ivNewLabel.setVisibility(View.GONE);
        }

        // The minimum amount, run through Utils.parseDouble and prefixed with Api.CURRENCY_MARK,
        // fills the placeholder of the format string.
        String minAmount = Api.CURRENCY_MARK + Utils.parseDouble(shopItems.getMin_amount());
        holder.tvStartDelivery.setText(String.format(mContext.getString(R.string.起送n), minAmount));
        holder.tvDeliveryMoney.setText(String.format(mContext.getString(R.string.配送) + Api.CURRENCY_MARK + "%s", shopItems.getFreight()));
        // A pei_time of "0" shows the scheduled-delivery text instead of a minute count.
        if ("0".equals(shopItems.getPei_time())) {
            holder.tvTime.setText(mContext.getString(R.string.定时配送));
        } else {
            holder.tvTime.setText(String.format(mContext.getString(R.string.n分钟), shopItems.getPei_time()));
        }
        holder.tvDistance.setText(shopItems.getJuli_label());

        //标题显示活动数量并添加活动item，超过3个活动时折叠多余部分
        final List<ShopItems.HuodongBean> huodong = mDataList.get(position).getHuodong();
        // The count covers all entries, even while some of them are collapsed.
        holder.tvActivityCount.setText(String.format(mContext.getString(R.string.n个活动), huodong.size()));
        // With 4 entries the bar is shown, all 4 are built, the entry at index 3 is hidden and the
        // arrow points down; with 3 or fewer the bar is gone and every entry stays visible.
        if (!huodong.isEmpty() && huodong.size() > 3) {
            holder.rlActivityCount.setVisibility(View.VISIBLE);
            // createActivityItem must run before hideActivity, because hiding only acts on
            // children that already exist.
            createActivityItem(holder, huodong);
            hideActivity(holder);
            holder.mShowActivity = false;
        } else {
            holder.rlActivityCount.setVisibility(View.GONE);
            createActivityItem(holder, huodong);
        }

        if ("1".equals(shopItems.getIs_ziti())) {
            holder.tvZiti.setVisibility(View.VISIBLE);
        } else {
            holder.tvZiti.setVisibility(View.GONE);
        }
        if ("1".equals(shopItems.getIs_refund())) {
            holder.tvRefund.setVisibility(View.VISIBLE);
        } else {
            holder.tvRefund.setVisibility(View.GONE);
        }

        //跳转商家页
        holder.clItem.setOnClickListener(v -> {
            // The listener reads the shop id from mDataList at the position captured when this row
            // was bound.
            Intent intent = new Intent(mContext, ShopActivity.class);
            String shopId = mDataList.get(position).getShop_id();
            intent.putExtra(ShopActivity.SHOP_ID, shopId);
            mContext.startActivity(intent);
        });

        //显示隐藏活动内容
        holder.rlActivityCount.setOnClickListener(v -> {
            // Each tap flips mShowActivity and applies the matching view state, so the flag and
            // the arrow stay in step.
            if (holder.mShowActivity) {
                holder.mShowActivity = false;
                hideActivity(holder);
            } else {
                holder.mShowActivity = true;
                showActivity(holder);
            }
        });
    }

    public void clear() {
        // Empties the list and rebinds, so getItemCount drops to zero.
        mDataList.clear();
        notifyDataSetChanged();
    }

    //隐藏活动
    private void hideActivity(RvBusinessAdapter.ViewHolder holder) {
        // Hides only children at index 3 and above, keeping the first three visible; with 5
        // children, indices 3 and 4 become GONE, then the arrow points down.
        int count = holder.llActivity.getChildCount();
        for (int i = count; i > 0; i--) {
            if (i > 2) {
                View view = holder.llActivity.getChildAt(i);
                if (null != view) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_down);
    }

    //显示活动
    private void showActivity(RvBusinessAdapter.ViewHolder holder) {
        // Makes every child visible, whatever its index, and points the arrow up.
        int count = holder.llActivity.getChildCount();
        for (int i = 0; i < count; i++) {
            holder.llActivity.getChildAt(i).setVisibility(View.VISIBLE);
        }
        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_up);
    }

    private void createActivityItem(final RvBusinessAdapter.ViewHolder holder, List<ShopItems.HuodongBean> huodong) {
        int size = huodong.size();
        // Old children are removed first because a recycled holder still carries the previous
        // shop's entries; an empty list leaves the layout empty.
        holder.llActivity.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity, holder.llActivity, false);
            TextView tvWord = view.findViewById(R.id.tv_word);
            TextView tvDescription = view.findViewById(R.id.tv_description);
            ShopItems.HuodongBean huodongBean = huodong.get(i);
            tvWord.setText(huodongBean.getWord());
            // Same colour rule as the delivery label: the stored value is prefixed with '#' before
            // parsing.
            tvWord.setBackgroundColor(Color.parseColor("#" + huodongBean.getColor()));
            tvDescription.setText(huodongBean.getTitle());
            holder.llActivity.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Fields are filled by ButterKnife in the constructor, and mShowActivity is reset on each bind
     * that collapses a row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_item)
        ConstraintLayout clItem;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.iv_new_shop)
        ImageView ivNewLabel;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_sell_count)
        TextView tvSellCount;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_start_delivery)
        TextView tvStartDelivery;
        @BindView(R.id.tv_has_proofing)
        TextView tvHasProfing;
        @BindView(R.id.tv_delivery_money)
        TextView tvDeliveryMoney;
        @BindView(R.id.tv_delivery)
        TextView tvDelivery;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.tv_activity_count)
        TextView tvActivityCount;
        @BindView(R.id.ll_activity)
        LinearLayout llActivity;
        @BindView(R.id.iv_nearby_arrow)
        ImageView ivNearbyArrow;
        @BindView(R.id.rl_activity_count)
        RelativeLayout rlActivityCount;
        @BindView(R.id.tv_ziti)
        TextView tvZiti;
        @BindView(R.id.tv_refund)
        TextView tvRefund;
        @BindView(R.id.tv_shop_car_count)
        TextView tvShopCarCount;
        /**
         * Whether this row shows all its activities; bind leaves them collapsed.
         */
        boolean mShowActivity;

        ViewHolder(View view) {
            super(view);
            // Binding must happen here, before onBindViewHolder touches any field.
            ButterKnife.bind(this, view);
        }
    }
}
