/*
 * Fills one goods row for the rush-buy and bargain adapters from raw values. The label and button
 * views are looked up with ?., so a layout without them is skipped. The other ids must be present
 * in every layout passed in.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils

/**
 * Binds the shared goods row of the rush-buy and bargain modules (the ids of the recommend and
 * goods layouts): badge, activity label, picture, title, price, original price, views and reward.
 */
internal object HpGoodsRowBinder {

    fun bind(itemView: View, showNew: Boolean, newType: String, labelRes: Int, button: String?,
             photo: String?, title: String?, price: String?, maxPrice: String?, views: String?, commission: String?) {
        val ivNewType = itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType)
        ivNewType.visibility = if (showNew) View.VISIBLE else View.GONE
        // "color1" picks type_3, "color2" picks type_2, and any other value picks type_1. The
        // image is set even when the badge is hidden.
        ivNewType.setImageResource(
            when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                else -> R.mipmap.ic_mall_new_type_1
            }
        )
        itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivActivityLabel)?.run {
            visibility = View.VISIBLE
            setImageResource(labelRes)
        }
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvBargain)?.run {
            // A null button hides the view and sets null text.
            visibility = if (button == null) View.GONE else View.VISIBLE
            text = button
        }
        Glide.with(itemView.context).asBitmap().load(photo)
            .into(itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivBanner))
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = title
        // A null price leaves only the currency mark.
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvPrice).text = Api.CURRENCY_MARK + (price ?: "")
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvOriginalPrice).text = Api.CURRENCY_MARK + (maxPrice ?: "")
        // A null view count shows "0浏览".
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvBrowseCount).text = "${views ?: 0}浏览"
        val tvReward = itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvReward)
        val reward = SpannableString("奖励${commission ?: ""}${Api.CURRENCY_MARK}")
        // The span runs from after "奖励" to just before the mark, which assumes the mark is one
        // character. With commission "5", "奖励5" plus the mark has length 4, so indices 2 to 3
        // colour only "5".
        reward.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, reward.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tvReward.text = reward
        // The reward is hidden when the commission parses to 0.0.
        tvReward.visibility = if (Utils.parseDouble(commission) == 0.0) View.GONE else View.VISIBLE
    }
}
