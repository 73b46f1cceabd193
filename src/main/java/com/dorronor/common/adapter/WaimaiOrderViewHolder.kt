package com.dorronor.common.adapter

import android.view.View
import com.branora.waimai.R
import com.dorronor.common.model.CommonOrderItemBean

/**
 * A takeaway order: the row opens its details, the shop name its shop.
 */
class WaimaiOrderViewHolder(itemView: View) : AbsCommonOrderViewHolder(itemView) {
    override fun bindData(itemBean: CommonOrderItemBean) {
        bindCommon(itemBean, R.string.orders_type_waimai, "waimai_order_list", "waimai_all", "waimai_goShop")
    }
}
