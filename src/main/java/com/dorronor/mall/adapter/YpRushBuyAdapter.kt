/*
 * Binds rush-buy product cards with a banner, title, activity price and remaining stock, and opens
 * QiangGouGoodsDetailActivity for the tapped item's product_id.
 */
package com.dorronor.mall.adapter

import android.view.View

import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.YpRushBuyBean
import kotlinx.android.synthetic.main.mall_rv_item_ypm_rush_to_buy.view.*

class YpRushBuyAdapter : CommonRecyclerAdapter<YpRushBuyBean.ItemsBean>(R.layout.mall_rv_item_ypm_rush_to_buy) {
    override fun onBindData(holder: CommonRecyclerAdapter.CommonHolder, item: YpRushBuyBean.ItemsBean) {
        holder.itemView.apply {
            Glide.with(context)
                    .asBitmap()
                    .load(item.photo)
                    .into(ivBanner)

            tvTitle.text = item.title
            tvPrice.text = Api.CURRENCY_MARK + item.huodong_price
            // The stock value is appended raw after the "仅剩" (only left) prefix, with no
            // formatting of the count.
            tvSurplus.text = "仅剩" + item.huodong_stock
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpRushBuyBean.ItemsBean) {
        itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}
