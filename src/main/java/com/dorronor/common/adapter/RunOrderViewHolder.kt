package com.dorronor.common.adapter

import android.view.View
import com.branora.waimai.R
import com.dorronor.common.model.CommonOrderItemBean

/**
 * An errand order: the row opens its details; errands have no shop.
 */
class RunOrderViewHolder(itemView: View) : AbsCommonOrderViewHolder(itemView) {
    override fun bindData(itemBean: CommonOrderItemBean) {
        bindCommon(itemBean, R.string.orders_type_run, "run_order_list", "run_detail", null)
    }
}
