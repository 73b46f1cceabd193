/*
 * Fills each row of the rush-buy product list from a RushBuyProductBean item, and a tap opens
 * QiangGouGoodsDetailActivity with its product_id. onBindData sets the new badge, banner, title,
 * view count and reward text. It then sets the two-decimal prices, a countdown to huodong_ltime
 * and the remaining stock from a format string.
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
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.RushBuyProductBean
import kotlinx.android.synthetic.main.mall_rv_item_rush_to_buy_list.view.*

import java.text.DecimalFormat

class YpRushBuyListAdapter : CommonRecyclerAdapter<RushBuyProductBean.ItemsBean>(R.layout.mall_rv_item_rush_to_buy_list) {
    override fun onBindData(holder: CommonRecyclerAdapter.CommonHolder, item: RushBuyProductBean.ItemsBean) {
        holder.itemView.apply {
            // An empty is_new shows the badge, a value that parses to 0 hides it, and any other
            // integer shows it; this is the only badge decision in this binder.
            val badgeVisibility = if (TextUtils.isEmpty(item.is_new)) View.VISIBLE else if (Integer.parseInt(item.is_new) == 0) View.GONE else View.VISIBLE
            ivNewType.visibility = badgeVisibility
            ivNewType.setImageResource(R.mipmap.ic_mall_new_type_2)

            Glide.with(context)
                    .asBitmap()
                    .load(item.photo)
                    .into(ivBanner)

            tvTitle.text = item.title
            tvBrowseCount.text = item.views + "浏览"

            //奖励文案
            val reward = SpannableString("奖励" + item.commission + Api.CURRENCY_MARK)
            // Unlike the group-buy list, the reward text is always set, even for a zero or null
            // commission. The span colors from index 2 to length - 1, so the two-character prefix
            // and the last character stay plain.
            reward.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, reward.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tvReward.text = reward

            //活动价格
            val decimalFormat = DecimalFormat("#.##")
            // "#.##" rounds to at most two decimals and drops trailing zeros: "9.90" shows as 9.9.
            tvPrice.text = Api.CURRENCY_MARK + decimalFormat.format(item.huodong_price.toDouble())
            //原价
            tvOriginalPrice.text = Api.CURRENCY_MARK + decimalFormat.format(item.max_price.toDouble())

            // huodong_ltime is the end of the rush buy, in seconds
            tvCountDown.setDeadline(item.huodong_ltime.toLong() * 1000)

            // The stock is inserted into the mall_stock_format2 string resource rather than
            // concatenated.
            tvSurplus.text = context.getString(R.string.mall_stock_format2, item.huodong_stock)
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: RushBuyProductBean.ItemsBean) {
        itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}
