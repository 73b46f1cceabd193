package com.dorronor.mall.adapter

import android.view.View
import com.branora.waimai.R
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRushBuyBean

/**
 * Rush-buy goods of the home page (card style); newType picks the "new" badge. A tap opens
 * the goods' details.
 */
class HpRushBuyCardAdapter(private val newType: String) :
    CommonRecyclerAdapter<HpRushBuyBean.ItemsBean>(R.layout.mall_rv_item_goods_card) {

    override fun onBindData(holder: CommonHolder, item: HpRushBuyBean.ItemsBean) {
        HpGoodsRowBinder.bind(holder.itemView, "1" == item.is_new, newType, R.mipmap.ic_rush_buy, "马上抢",
            item.photo, item.title, item.huodong_price, item.max_price, item.views, item.commission)
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpRushBuyBean.ItemsBean) {
        itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}
