package com.dorronor.common.adapter

import android.view.View
import com.branora.waimai.R
import com.dorronor.common.model.CommonOrderItemBean

/**
 * A mall order: the row opens its detail page, the shop name the mall shop.
 */
class MallOrderViewHolder(itemView: View) : AbsCommonOrderViewHolder(itemView) {
    override fun bindData(itemBean: CommonOrderItemBean) {
        bindCommon(itemBean, R.string.orders_type_mall, "mall_order_list", "mall_Detail", "goShop")
    }
}
