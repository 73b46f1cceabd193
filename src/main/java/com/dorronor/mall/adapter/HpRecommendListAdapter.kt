/*
 * Binds recommended mall items into list-style rows and opens a detail screen on tap. onBindData
 * builds each row from one HpRecommendBean.ItemsBean: badge, promotion label, a fixed 查看详情
 * caption, prices, view count and reward. The row's look depends on huodong_type, while
 * onItemClicked chooses the screen by true_type.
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
 * Uses the bargain list row layout; newType chooses the new-item badge and showBtn decides whether
 * the button shows.
 */
class HpRecommendListAdapter(private val isShow: String, private val newType: String, private val showBtn: String) :
    CommonRecyclerAdapter<HpRecommendBean.ItemsBean>(R.layout.mall_rv_item_bargain_list) {

    override fun onBindData(holder: CommonHolder, item: HpRecommendBean.ItemsBean) {
        with(holder.itemView) {
            // The badge appears only when is_new is exactly "1"; it is hidden otherwise, so a
            // recycled row does not keep an earlier item's badge.
            findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType).visibility =
                if ("1" == item.is_new) View.VISIBLE else View.GONE
            // Every row gets the same caption, whatever its promotion type; the visibility set
            // further down decides whether it is seen.
            findViewById<TextView>(com.dorronor.waimai.R.id.tvBargain).text = "查看详情"
            // Both "color3" and any unmatched newType give ic_mall_new_type_1, while "color1"
            // gives type_3 and "color2" gives type_2.
            findViewById<ImageView>(com.dorronor.waimai.R.id.ivNewType).setImageResource(
                when (newType) {
                    "color1" -> R.mipmap.ic_mall_new_type_3
                    "color2" -> R.mipmap.ic_mall_new_type_2
                    "color3" -> R.mipmap.ic_mall_new_type_1
                    else -> R.mipmap.ic_mall_new_type_1
                }
            )
            val ivActivityLabel = findViewById<ImageView>(com.dorronor.waimai.R.id.ivActivityLabel)
            // Type "0" hides the label, and 1, 2 and 3 each show their own icon.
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
            findViewById<TextView>(com.dorronor.waimai.R.id.tvBargain).visibility =
                if (showBtn == "hide") View.GONE else View.VISIBLE
            // Glide loads the photo as a bitmap into ivBanner; the request is bound to that view,
            // so a reused row drops its earlier load.
            Glide.with(context).asBitmap().load(item.photo).into(findViewById<ImageView>(com.dorronor.waimai.R.id.ivBanner))
            findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = item.title
            //            <!--0普通,1抢购,2砍价,3拼团-->
            findViewById<TextView>(com.dorronor.waimai.R.id.tvPrice).text = when (item.huodong_type) {
                "0" -> Api.CURRENCY_MARK + item.price
                "1" -> Api.CURRENCY_MARK + item.huodong_price
                "2" -> Api.CURRENCY_MARK + "?"
                "3" -> Api.CURRENCY_MARK + item.huodong_price
                else -> Api.CURRENCY_MARK + item.price
            }
            // The struck-out figure is max_price and shows for every huodong_type except "0"; a
            // bargain row therefore pairs "?" with this maximum.
            findViewById<StrikeTextView>(com.dorronor.waimai.R.id.tvOriginalPrice).let {
                if (item.huodong_type == "0") {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.text = Api.CURRENCY_MARK + item.max_price
                }
            }
            // views is shown as given, e.g. "120" becomes 120浏览.
            findViewById<TextView>(com.dorronor.waimai.R.id.tvBrowseCount).text = "${item.views}浏览"
            "奖励${item.commission}${Api.CURRENCY_MARK}".let {
                val spannableString = SpannableString(it)
                // Start index 2 skips 奖励, and end index length - 1 leaves the final character, the
                // currency mark when it is a single character, uncoloured; commission "8" colours
                // only "8".
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                    2,
                    spannableString.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(com.dorronor.waimai.R.id.tvReward).text = spannableString
            }

            findViewById<TextView>(com.dorronor.waimai.R.id.tvReward).visibility =
                if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE
        }

    }

    /**
     * Routing uses true_type, not huodong_type: 0 and 1 open the rush-buy detail, 2 opens bargain,
     * 3 opens group buy, and other values leave the tap with no effect.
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
