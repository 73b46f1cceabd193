/*
 * Binds the product grid on a shop's home page and routes taps to the matching detail screen.
 * Display is keyed on huodong_type: price text, struck-through original price and activity badge.
 * Navigation is keyed on true_type, so the two fields serve different purposes.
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
import com.dorronor.mall.model.ShopHomeItemsBean
import com.dorronor.mall.widget.StrikeTextView

/**
 * @packageName com.dorronor.mall.adapter
 */
class ShopHomeItemsAdapter : CommonRecyclerAdapter<ShopHomeItemsBean.ItemsBean>(R.layout.mall_rv_item_shop_home_item) {


    override fun onItemClicked(itemView: View, position: Int, item: ShopHomeItemsBean.ItemsBean) {
        // Types "0" and "1" share the rush-buy detail screen, "2" opens bargain and "3" opens
        // group-buy; any other value ignores the tap.
        when (item.true_type) {
            "0", "1" -> {
                itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
            }

            "2" -> {
                itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            }

            "3" -> {
                itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            }

            else -> {

            }
        }
    }

    override fun onBindData(holder: CommonHolder, item: ShopHomeItemsBean.ItemsBean) {
        holder.itemView.apply {

            Glide.with(context).asBitmap().load(item.photo).into(findViewById<ImageView>(R.id.ivBanner))

            val isNew = item.is_new == "1"

            findViewById<ImageView>(R.id.ivNewType).visibility = if (isNew) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.tvTitle).text = item.title
            findViewById<TextView>(R.id.tvBrowseCount).text = "${item.views}浏览"
            findViewById<TextView>(R.id.tvReward).apply {

                // The span runs from index 2, just after the two-character prefix, to length - 1,
                // leaving only the last character uncoloured. With commission "5" and a
                // one-character mark the string is 4 long, and only "5" (2..3) turns red.
                text = SpannableString("奖励${item.commission}${Api.CURRENCY_MARK}").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                        2,
                        length - 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }

            // A commission that parses to zero, such as "0.00", hides the reward line.
            findViewById<TextView>(R.id.tvReward).visibility = if (item.commission.toDouble() != 0.0) View.VISIBLE else View.GONE

            // Type "0" shows the regular price, "2" hides the amount behind a question mark, and
            // every other type shows huodong_price.
            findViewById<TextView>(R.id.tvPrice).text = when (item.huodong_type) {
                "0" -> "${Api.CURRENCY_MARK}${item.price}"
                "2" -> "${Api.CURRENCY_MARK}?"
                else -> "${Api.CURRENCY_MARK}${item.huodong_price}"
            }

            findViewById<StrikeTextView>(R.id.tvOriginalPrice).apply {
                text = "${Api.CURRENCY_MARK}${item.price}"

                // The struck-through regular price appears only beside an activity price, since
                // for type "0" it would repeat tvPrice.
                visibility = if (item.huodong_type == "0") View.GONE else View.VISIBLE
            }

            findViewById<ImageView>(R.id.ivActivityLabel).apply {
                // Visibility is set in each branch because a recycled row may still be GONE from a
                // type "0" item. An unknown type leaves both visibility and image as the previous
                // binding set them.
                when (item.huodong_type) {
                    "0" -> visibility = View.GONE
                    "1" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_rush_buy)
                    }
                    "2" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_bargain)
                    }
                    "3" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_group_buy)
                    }
                }
            }


        }


    }
}
