package com.dorronor.mall.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.JHRoute
import com.dorronor.mall.model.HpActivityBean

/**
 * The pictures of an activity block in one horizontal row (style stA); a tap routes the
 * picture's link.
 */
class HpCouponAreaAdapter : CommonRecyclerAdapter<HpActivityBean.ContentBean>(R.layout.mall_rv_item_coupon_area) {

    override fun onBindData(holder: CommonHolder, item: HpActivityBean.ContentBean) {
        Glide.with(holder.itemView.context).asBitmap().load(item.banner)
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_coupon))
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpActivityBean.ContentBean) {
        JHRoute.route(item.advlink)
    }
}
