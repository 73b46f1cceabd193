/*
 * Binds shop search results. Each row shows the shop's logo, its title with the search term
 * highlighted, rating, views, hours, distance, tag chips, and a nested list of the shop's
 * products. The owner sets keyWords before binding. Tapping the row opens the shop page by
 * shop_id. Each nested product view has its own listener that picks a detail screen from
 * huodong_type, so product taps go to product screens instead.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.activity.YellowPageActivity
import com.dorronor.mall.model.SearchProductBean
import com.dorronor.waimai.utils.RichTextUtils
import com.zhy.view.flowlayout.FlowLayout

import android.content.Intent

/**
 * @packageName com.dorronor.mall.adapter
 * @description 搜索商品结果Adapter
 */
class SearchProductAdapter : CommonRecyclerAdapter<SearchProductBean.ItemsBean>(R.layout.mall_rv_search_item_shop) {

    /**
     * Search term to highlight in titles. Rows bound before it changes keep the old highlight
     * until they are bound again.
     */
    var keyWords: String? = null

    override fun onItemClicked(itemView: View, position: Int, item: SearchProductBean.ItemsBean) {
        val intent = Intent(itemView.context, YellowPageActivity::class.java).apply {
            putExtra("shopId", item.shop_id)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        itemView.context.startActivity(intent)
    }

    override fun onBindData(holder: CommonHolder, item: SearchProductBean.ItemsBean) {
        holder.itemView.apply {
            findViewById<ImageView>(R.id.ivNewType).visibility = if (item.is_new == "1") View.VISIBLE else View.GONE

            Glide.with(context).asBitmap().load(item.logo).into(findViewById(R.id.ivShopLogo))
            // A null keyWords falls to the elvis branch and an empty one to the else branch, and
            // both show the raw title. Only a non-empty term reaches RichTextUtils with the
            // highlight colour.
            val titleStr = keyWords?.let {

                if (it.isNotEmpty()) {
                    RichTextUtils.getLightText(it, item.title, "#F54343")
                } else {
                    item.title
                }
            } ?: item.title
            findViewById<TextView>(R.id.tvTitle).text = titleStr
            findViewById<TextView>(R.id.tvRating).text = item.avg_score
            findViewById<TextView>(R.id.tvHots).text = item.views

            findViewById<TextView>(R.id.tvBusinessHour).text = "营业时间 ${item.yy_time}"
            findViewById<TextView>(R.id.tvDistance).text = item.juli_label

            val flSupportType = findViewById<FlowLayout>(R.id.flSupportType)
            // Rows are recycled, so the previous shop's chips are cleared before this shop's tags
            // are added; otherwise tags would pile up on each rebind.
            flSupportType.removeAllViews()
            item.tags.forEach {
                // Margins and padding here are raw pixels, not dp.
                val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = 8
                    marginEnd = 8
                    topMargin = 4
                }
                val tv = TextView(context).apply {
                    text = it
                    setPadding(8, 4, 8, 4)
                    textSize = 10F
                    setTextColor(Color.parseColor("#FF4D5B"))
                    setBackgroundResource(R.drawable.bg_stroke_nearby)
                }

                flSupportType.addView(tv, params)
            }
            findViewById<TextView>(R.id.tvTakeaway).visibility =
                if ("1" == item.have_waimai) View.VISIBLE else View.GONE

            // The product container is emptied and refilled on every bind, for the same recycling
            // reason as the tag row.
            findViewById<LinearLayout>(R.id.llGoods).removeAllViews()
            item.products.forEach {
                // Passing the container as parent with attachToRoot false gives the goods view
                // matching layout params without adding it; addView below attaches it.
                val goodsView = LayoutInflater.from(context).inflate(
                    R.layout.ly_search_goods_item,
                    findViewById(R.id.llGoods),
                    false
                )
                goodsView.findViewById<TextView>(R.id.tvMoney).apply {
                    // Type "0" shows min_price and other types show huodong_price. For type "2"
                    // the text is then overwritten with a fixed placeholder, so a bargain item
                    // with huodong_price 9.9 still shows no amount.
                    text = "${Api.CURRENCY_MARK}${if (it.huodong_type == "0") it.min_price else it.huodong_price}"
                    if (it.huodong_type == "2") {
                        text = "¥？"
                    }
                }
                goodsView.findViewById<ImageView>(R.id.ivType).apply {
                    // Each goods view is freshly inflated, so no visibility reset is needed here.
                    when (it.huodong_type) {
                        "0" -> visibility = View.GONE
                        "1" -> setImageResource(R.mipmap.ic_search_rush_buy)
                        "2" -> setImageResource(R.mipmap.ic_search_bargain)
                        "3" -> setImageResource(R.mipmap.ic_search_group_buy)
                    }
                }
                goodsView.findViewById<TextView>(R.id.tvDesc).text = it.title
                findViewById<LinearLayout>(R.id.llGoods).addView(goodsView)

                // The listener captures this product. Types "0" and "1" both open the rush-buy
                // detail, "2" opens bargain and "3" opens group-buy; any other type does nothing
                // on tap.
                goodsView.setOnClickListener { _ ->
                    when (it.huodong_type) {
                        "0", "1" -> context.startActivity(QiangGouGoodsDetailActivity.buildIntent(context, it.product_id))
                        "2" -> context.startActivity(BargainGoodsDetailsActivity.buildIntent(context, it.product_id))
                        "3" -> context.startActivity(PintuanGoodsDetailsActivity.buildIntent(context, it.product_id))
                    }
                }
            }
        }
    }
}
