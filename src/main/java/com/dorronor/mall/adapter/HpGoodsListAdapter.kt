/*
 * Binds a homepage goods item into a list row built from mall_rv_item_goods_list and routes taps
 * to the detail screen for its type. It fills the same views from the same fields as
 * HpGoodsCardAdapter, with one difference: the struck-through original price is always shown. Each
 * view is written again on every bind, including explicit GONE branches, so a reused row does not
 * keep the previous item's badge, label or reward. Labels and prices follow huodong_type, while
 * the tap target follows true_type.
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
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.widget.StrikeTextView

/**
 * 首页商品列表 适配器
 *
 */
class HpGoodsListAdapter(
    private val hideButton: Boolean,
    private val showType: String,
    private val newType: String
) : CommonRecyclerAdapter<GoodsBean.ItemsBean>(R.layout.mall_rv_item_goods_list) {


    override fun onBindData(
        holder: CommonHolder,
        item: GoodsBean.ItemsBean
    ) {
        val itemView = holder.itemView

        
        // The badge needs both showType equal to "show" and is_new equal to "1". A null is_new or
        // any other showType hides it.
        itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType).visibility =
            if ("show" == showType && item.is_new == "1") View.VISIBLE else View.GONE
        // This always sets the drawable, even when the badge is hidden. "color3" and any unknown
        // newType both give type 1, and "color1" gives type 3.
        itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType).setImageResource(
            when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                "color3" -> R.mipmap.ic_mall_new_type_1
                else -> R.mipmap.ic_mall_new_type_1
            }
        )
        // Type 1 is rush buy, 2 is bargain and 3 is group buy. "0" and null hide the label.
        itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivActivityLabel).run {
            item.huodong_type?.let {
                visibility = View.VISIBLE
                // VISIBLE is set before the when so that "0" can switch it back to GONE. Values
                // other than "0" to "3" keep the image the recycled view already had.
                when (it) {
                    "0" -> visibility = View.GONE
                    "1" -> setImageResource(R.mipmap.ic_rush_buy)
                    "2" -> setImageResource(R.mipmap.ic_bargain)
                    "3" -> setImageResource(R.mipmap.ic_group_buy)
                }
            } ?: run { visibility = View.GONE }
        }
        // One flag for the whole adapter, so every row shows or hides tvBargain together.
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvBargain).visibility =
            if (hideButton) View.GONE else View.VISIBLE
        Glide.with(itemView.context)
                .asBitmap()
                .load(item.photo)
                .into(itemView.findViewById<ImageView>(com.dorronor.waimai.R.id.ivBanner))
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = item.title
        // For type "2" the price is hidden behind the currency mark and "?". Otherwise the raw
        // huodong_price string is shown without a currency mark.
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvPrice).text =
                if (item.huodong_type == "2") {
                    Api.CURRENCY_MARK + "?"
                } else item.huodong_price
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvBrowseCount).text = "${item.views}浏览"

        // The span skips the two-character prefix and the final character. For example, commission
        // "12" with a one-character mark builds a length-5 string, and indexes 2 to 4 ("12") turn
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

        // A commission that parses to zero, such as "0" or "0.0", hides the reward line. Text that
        // is not a number throws NumberFormatException here.
        itemView.findViewById<TextView>(com.dorronor.waimai.R.id.tvReward).visibility =
                if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE

        // There is no type check here, so even type "0" rows show the currency mark plus
        // max_price.
        itemView.findViewById<StrikeTextView>(com.dorronor.waimai.R.id.tvOriginalPrice).text =
                Api.CURRENCY_MARK + item.max_price

    }


    override fun onItemClicked(
        itemView: View,
        position: Int,
        item: GoodsBean.ItemsBean
    ) {
        // The tap uses true_type: "0" and "1" go to the rush-buy detail, "2" to bargain and "3" to
        // group buy. Null and unknown values start nothing.
        item.true_type?.let {
            when (it) {
                "0", "1" ->
                    itemView.context.startActivity(
                        QiangGouGoodsDetailActivity.buildIntent(
                            itemView.context,
                            item.product_id
                        )
                    )
                "2" ->
                    itemView.context.startActivity(
                        BargainGoodsDetailsActivity.buildIntent(
                            itemView.context,
                            item.product_id
                        )
                    )
                "3" ->
                    itemView.context.startActivity(
                        PintuanGoodsDetailsActivity.buildIntent(
                            itemView.context,
                            item.product_id
                        )
                    )
            }
        }
    }


}
