/*
 * Fills a large-card RecyclerView row for each recommended mall item and opens a goods detail
 * screen on tap. onBindData sets the new badge, the promotion label, the prices, the view count
 * and the reward from one HpRecommendBean.ItemsBean. The constructor strings only change how the
 * badge and button look. Display reads huodong_type, but onItemClicked routes by true_type, so a
 * row can show one promotion and open another's screen.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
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
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.widget.StrikeTextView

/**
 * newType picks the badge artwork and showBtn can hide tvBargain; the row layout is always the
 * large recommend item.
 */
class HpRecommendLargeAdapter(private val isShow: String, private val newType: String, private val showBtn: String) :
    CommonRecyclerAdapter<HpRecommendBean.ItemsBean>(
        R.layout.mall_rv_item_recommend_large

    ) {

    override fun onBindData(holder: CommonHolder, item: HpRecommendBean.ItemsBean) {
        with(holder.itemView) {
            findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType).visibility =
                if ("1" == item.is_new) View.VISIBLE else View.GONE
            // "color1" maps to type_3 and "color2" to type_2, against their suffixes; "color3" and
            // every other value, the empty string included, fall back to type_1.
            findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType).setImageResource(
                when (newType) {
                    "color1" -> R.mipmap.ic_mall_new_type_3
                    "color2" -> R.mipmap.ic_mall_new_type_2
                    "color3" -> R.mipmap.ic_mall_new_type_1
                    else -> R.mipmap.ic_mall_new_type_1
                }
            )
            val ivActivityLabel = findViewById<ImageView>(com.dorronor.waimai.R.id.ivActivityLabel)
            when (item.huodong_type) {
                "0" -> {
                    ivActivityLabel.visibility = View.GONE
                }
                "1" -> {//抢购
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_rush_buy)
                }
                "2" -> {//砍价
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_bargain)
                }
                "3" -> {//拼团
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_group_buy)
                }
            }
            // Only the exact string "hide" removes the button; any other showBtn value, including
            // "Hide", keeps it visible.
            findViewById<TextView>(com.dorronor.waimai.R.id.tvBargain).visibility =
                if (showBtn == "hide") View.GONE else View.VISIBLE
            // Glide ties this request to the ImageView, so when a row is recycled the new photo's
            // load replaces the earlier one.
            Glide.with(context).asBitmap().load(item.photo).into(findViewById<ImageView>(com.dorronor.waimai.R.id.ivBanner))
            // tvPrice then follows huodong_type: normal uses price, rush buy and group buy use
            // huodong_price, and bargain shows the currency mark and "?" with no number.
            findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = item.title
            //            <!--0普通,1抢购,2砍价,3拼团-->
            findViewById<TextView>(com.dorronor.waimai.R.id.tvPrice).text = when (item.huodong_type) {
                "0" -> Api.CURRENCY_MARK + item.price
                "1" -> Api.CURRENCY_MARK + item.huodong_price
                "2" -> Api.CURRENCY_MARK + "?"
                "3" -> Api.CURRENCY_MARK + item.huodong_price
                else -> Api.CURRENCY_MARK + item.price
            }
            // max_price is hidden only for huodong_type "0", so any unlisted type still shows it
            // next to the plain price.
            findViewById<StrikeTextView>(com.dorronor.waimai.R.id.tvOriginalPrice).let {
                if (item.huodong_type == "0") {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.text = Api.CURRENCY_MARK + item.max_price
                }
            }
            findViewById<TextView>(com.dorronor.waimai.R.id.tvBrowseCount).text = "${item.views}浏览"
            "奖励${item.commission}${Api.CURRENCY_MARK}".let {
                val spannableString = SpannableString(it)
                // The colour runs from index 2, just past the two-character 奖励 prefix, to length -
                // 1, leaving the last character plain; with commission "3.5" and a one-character
                // currency mark the coloured run is exactly "3.5".
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                    2,
                    spannableString.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(com.dorronor.waimai.R.id.tvReward).text = spannableString
            }

            // Commission is compared as a number, so "0" and "0.00" both hide the reward; the text
            // above is built either way.
            findViewById<TextView>(com.dorronor.waimai.R.id.tvReward).visibility =
                if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE
        }

    }

    /**
     * true_type 0 and 1 share the rush-buy detail screen, 2 opens bargain and 3 opens group buy,
     * each given product_id; any other value does nothing on tap.
     */
    override fun onItemClicked(itemView: View, position: Int, item: HpRecommendBean.ItemsBean) {
        when (item.true_type) {
            "0", "1" -> {//0普通,1抢购

                itemView.context.startActivity(
                    QiangGouGoodsDetailActivity.buildIntent(
                        itemView.context,
                        item.product_id
                    )
                )
            }
            "2" -> {//砍价

                itemView.context.startActivity(
                    BargainGoodsDetailsActivity.buildIntent(
                        itemView.context,
                        item.product_id
                    )
                )
            }
            "3" -> {//拼团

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
