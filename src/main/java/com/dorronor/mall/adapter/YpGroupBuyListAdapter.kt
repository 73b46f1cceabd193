/*
 * Fills each row of the group-buy product list from a GroupBuyProductBean item and opens
 * PintuanGoodsDetailsActivity with the tapped item's product_id. onBindData sets the new badge,
 * the Glide banner, the title, the view count, an optional reward line, two formatted prices and
 * an avatar strip.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.GroupBuyProductBean
import kotlinx.android.synthetic.main.mall_rv_item_group_buy_list.view.*

import java.text.DecimalFormat

class YpGroupBuyListAdapter : CommonRecyclerAdapter<GroupBuyProductBean.ItemsBean>(R.layout.mall_rv_item_group_buy_list) {
    override fun onBindData(holder: CommonRecyclerAdapter.CommonHolder, item: GroupBuyProductBean.ItemsBean) {
        holder.itemView.apply {
            // An empty is_new shows the badge, a value that parses to 0 hides it, and any other
            // integer shows it.
            var badgeVisibility = if (TextUtils.isEmpty(item.is_new)) View.VISIBLE else if (Integer.parseInt(item.is_new) == 0) View.GONE else View.VISIBLE
            ivNewType.visibility = badgeVisibility
            ivNewType.setImageResource(R.mipmap.ic_mall_new_type_2)

            Glide.with(context)
                    .asBitmap()
                    .load(item.photo)
                    .into(ivBanner)

            // This second result is what the view keeps: only is_new exactly "1" shows the badge,
            // so an empty value hides it here.
            badgeVisibility = if (item.is_new == "1") {
                View.VISIBLE
            } else {
                View.GONE
            }
            ivNewType.visibility = badgeVisibility
            tvTitle.text = item.title
            tvBrowseCount.text = item.views + "浏览"

            // Elvis binds tighter than >, so a null commission compares as 0.0. Only a positive
            // value shows the reward line.
            if (item.commission?.toDoubleValue() ?: 0.0 > 0) {
                val reward = SpannableString("奖励" + item.commission + Api.CURRENCY_MARK)
                // The span runs from index 2, just past the two-character prefix, to length - 1.
                // With commission "5" and a one-character mark, the length is 4 and only "5" at
                // [2,3) turns red.
                reward.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, reward.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                tvReward.text = reward
                tvReward.visibility = View.VISIBLE
            } else {
                tvReward.visibility = View.GONE
            }

            //参团价格
            val decimalFormat = DecimalFormat("#.##")
            // "#.##" keeps at most two decimals and drops trailing zeros, so "12.50" shows as 12.5
            // and "8.00" as 8.
            tvPrice.text = Api.CURRENCY_MARK + decimalFormat.format(item.huodong_price.toDouble())
            //原价
            tvOriginalPrice.text = Api.CURRENCY_MARK + decimalFormat.format(item.max_price.toDouble())

            userAvatarLayout.setAdapter(item.group_face, 3)
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: GroupBuyProductBean.ItemsBean) {
        itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
    }
}
