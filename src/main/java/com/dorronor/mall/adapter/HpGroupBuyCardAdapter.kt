/*
 * Binds homepage group-buy items into card rows and opens the group-buy detail screen on a tap.
 * Unlike the goods adapters, it has no activity label or bargain button. Both prices always carry
 * the currency mark, and a row of member avatars is filled from item.member. newType picks the
 * badge drawable for all rows alike.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.widget.MultiImageLayout
import com.dorronor.mall.widget.StrikeTextView

/**
 * 首页拼团商品卡片 适配器
 *
 */
class HpGroupBuyCardAdapter(
    private val newType: String
) : CommonRecyclerAdapter<HpGroupBuyBean.ItemsBean>(R.layout.mall_rv_item_group_buy_card) {


    override fun onBindData(
            holder: CommonRecyclerAdapter.CommonHolder,
            item: HpGroupBuyBean.ItemsBean
    ) {
        val itemView = holder.itemView
        // TextUtils.isEmpty treats null and "" as empty, so both show the badge, as does any
        // non-zero integer. Only "0" hides it, and text such as "1.0" makes toInt throw
        // NumberFormatException.
        itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType).visibility =
            if (TextUtils.isEmpty(item.is_new) || item.is_new.toInt() != 0) View.VISIBLE else View.GONE
        // newType maps "color1" to type 3 and "color2" to type 2. "color3" and any other value
        // fall back to type 1.
        itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType).setImageResource(
            when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                "color3" -> R.mipmap.ic_mall_new_type_1
                else -> R.mipmap.ic_mall_new_type_1
            }
        )

        // Glide cancels any earlier load into ivBanner, so the photo of a recycled row is not
        // overwritten by a stale request.
        Glide.with(itemView.context)
                .asBitmap()
                .load(item.photo)
                .into(itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivBanner))
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = item.title
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvBrowseCount).text = "${item.views}浏览"

        // Coloring starts after "奖励" (index 2) and ends before the last character. For example,
        // commission "3" with a one-character mark gives length 4, and only index 2, the "3", is
        // red.
        SpannableString("奖励${item.commission}${Api.CURRENCY_MARK}").run {
            setSpan(
                    ForegroundColorSpan(
                            Color.parseColor("#FF4D5B")
                    ),
                    2,
                    length - 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvReward).text = this
        }

        // A zero commission hides the reward line. Non-numeric commission text throws
        // NumberFormatException.
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvReward).visibility =
                if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE
        // Unlike the goods adapters, nothing masks the price here, and the currency mark is always
        // prepended.
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvPrice).text =
                Api.CURRENCY_MARK + item.huodong_price

        itemView.findViewById<StrikeTextView>(com.dorronor.waimai.R.id.tvOriginalPrice).text =
                Api.CURRENCY_MARK + item.max_price

        // The avatar layout is reset from item.member on every bind, with 3 passed as the second
        // argument.
        itemView.findViewById<MultiImageLayout>(com.dorronor.waimai.R.id.userAvatarLayout)
                .setAdapter(item.member, 3)


    }


    override fun onItemClicked(
            itemView: View,
            position: Int,
            item: HpGroupBuyBean.ItemsBean
    ) {
        // No type check is made here: every tap opens the group-buy detail for product_id.
        itemView.context.startActivity(
                PintuanGoodsDetailsActivity.buildIntent(
                        itemView.context,
                        item.product_id
                )
        )
    }


}
