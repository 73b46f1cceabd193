/*
 * Binds recommended-product rows (banner, title, price, original price) from YpRecommendBean items
 * and opens QiangGouGoodsDetailActivity with the tapped item's product_id.
 */
package com.dorronor.mall.adapter

import android.view.View

import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.YpRecommendBean
import kotlinx.android.synthetic.main.mall_rv_item_ypm_recommend.view.*

class YpRecommendAdapter : CommonRecyclerAdapter<YpRecommendBean.ItemsBean>(R.layout.mall_rv_item_ypm_recommend) {
    override fun onBindData(holder: CommonRecyclerAdapter.CommonHolder, item: YpRecommendBean.ItemsBean) {
        holder.itemView.apply {
            Glide.with(context)
                    .asBitmap()
                    .load(item.photo)
                    .into(ivBanner)

            tvTitle.text = item.title
            // Both prices are concatenated as raw strings with no DecimalFormat, so "12.50" stays
            // "12.50", unlike in the list adapters.
            tvPrice.text = Api.CURRENCY_MARK + item.price
            tvOriginalPrice.text = Api.CURRENCY_MARK + item.max_price
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpRecommendBean.ItemsBean) {
        itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}
