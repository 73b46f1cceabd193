/*
 * Binds dine-in rows with the dine-in label and the list and row actions; the null shop action
 * leaves the shop name without a tap action.
 */
package com.dorronor.common.adapter

import android.view.View
import com.branora.waimai.R
import com.dorronor.common.model.CommonOrderItemBean

/**
 * A dine-in order: the row opens its page.
 */
class TangShiOrderViewHolder(itemView: View) : AbsCommonOrderViewHolder(itemView) {
    override fun bindData(itemBean: CommonOrderItemBean) {
        bindCommon(itemBean, R.string.orders_type_tangshi, "tang_shi_order_list", "tang_shi_all", null)
    }
}
