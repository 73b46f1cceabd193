package com.dorronor.mall.adapter

import android.view.View
import com.branora.waimai.R
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.model.HpBargainBean

/**
 * Bargain goods of the home page (large style). The "new" badge shows when style is "show"
 * and the goods are new, newType picks its image; button "hide" hides the bargain button. A tap
 * opens the goods' details.
 */
class HpBargainLargeAdapter(private val style: String, private val newType: String, private val button: String) :
    CommonRecyclerAdapter<HpBargainBean.ItemsBean>(R.layout.mall_rv_item_recommend_large) {

    override fun onBindData(holder: CommonHolder, item: HpBargainBean.ItemsBean) {
        HpGoodsRowBinder.bind(holder.itemView, style == "show" && "1" == item.is_new, newType, R.mipmap.ic_bargain,
            if (button == "hide") null else "去砍价",
            item.photo, item.title, item.huodong_price, item.max_price, item.views, item.commission)
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpBargainBean.ItemsBean) {
        itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
    }
}
