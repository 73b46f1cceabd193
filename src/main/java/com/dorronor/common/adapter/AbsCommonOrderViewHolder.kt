/*
 * Base for the orders tab rows. Subclasses implement bindData by calling bindCommon with their
 * kind's label and action names, and every tap goes through sendAction to the one listener stored
 * by setOnActionClickListener. Names in the order's actions list become buttons only when
 * actionLabel has a text for them.
 */
package com.dorronor.common.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.branora.waimai.R
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat

/**
 * A row of the orders tab. Taps are reported as action names with the row's order through the
 * listener set with [setOnActionClickListener].
 */
abstract class AbsCommonOrderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Null until set; taps while it is null are dropped.
     */
    private var actionListener: ((String, CommonOrderItemBean) -> Unit)? = null

    fun setOnActionClickListener(listener: ((String, CommonOrderItemBean) -> Unit)?) {
        actionListener = listener
    }

    abstract fun bindData(itemBean: CommonOrderItemBean)

    protected fun sendAction(action: String, itemBean: CommonOrderItemBean) {
        actionListener?.invoke(action, itemBean)
    }

    /**
     * Binds the parts every kind of order shows: the kind (tapping it opens the list of that
     * kind), the shop, the status, the goods, the amount, the time, and one button for each of the
     * order's actions. A tap on the row itself sends detailAction; on the shop, shopAction.
     */
    protected fun bindCommon(
        itemBean: CommonOrderItemBean,
        typeLabel: Int,
        listAction: String,
        detailAction: String,
        shopAction: String?
    ) {
        val tvType = getView<TextView>(R.id.tv_order_type)
        tvType.setText(typeLabel)
        tvType.setOnClickListener { sendAction(listAction, itemBean) }
        val tvShop = getView<TextView>(R.id.tv_order_shop)
        tvShop.text = itemBean.shop_title
        // Kinds without a shop page pass null and get no shop listener here.
        if (shopAction != null) {
            tvShop.setOnClickListener { sendAction(shopAction, itemBean) }
        }
        // The logo is loaded only when the order has one.
        if (!itemBean.shop_logo.isNullOrEmpty()) {
            Utils.LoadStrPicture(itemView.context, itemBean.shop_logo, getView<ImageView>(R.id.iv_order_logo))
        }
        getView<TextView>(R.id.tv_order_status).text = itemBean.order_status_label
        getView<TextView>(R.id.tv_order_goods).text = goodsText(itemBean)
        getView<TextView>(R.id.tv_order_amount).text = moneyFormat(itemBean.amount)
        getView<TextView>(R.id.tv_order_time).text = itemBean.time
        itemView.setOnClickListener { sendAction(detailAction, itemBean) }

        val actionsLayout = getView<LinearLayout>(R.id.ll_order_actions)
        // Holders are reused for other orders, so the previous order's buttons are cleared before
        // this one's are added.
        actionsLayout.removeAllViews()
        val inflater = android.view.LayoutInflater.from(itemView.context)
        for (action in itemBean.actions ?: emptyList()) {
            // Names without a label get no button; actions ["pay", "xyz"] give a single pay
            // button.
            val label = actionLabel(action) ?: continue
            val button = inflater.inflate(R.layout.item_order_action_button, actionsLayout, false) as TextView
            button.setText(label)
            button.setOnClickListener { sendAction(action, itemBean) }
            actionsLayout.addView(button)
        }
        // Hidden when no button was added, including for a null or empty actions list.
        actionsLayout.visibility = if (actionsLayout.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * "name ×n" for one product, "name and n more" style summary for several.
     */
    private fun goodsText(itemBean: CommonOrderItemBean): String {
        // Flattens the product groups into one list, treating a null group list or null inner list
        // as empty; groups [[a, b], [c]] give three products and so the several-products text with
        // the count 3.
        val products = itemBean.products?.flatMap { it.product ?: emptyList() } ?: emptyList()
        if (products.isEmpty()) {
            // With no products, falls back to the order's own product_name, or empty text.
            return itemBean.product_name ?: ""
        }
        val first = products[0]
        return if (products.size == 1) {
            // A missing quantity is shown as "1".
            itemView.context.getString(R.string.orders_goods_one, first.product_name, first.number ?: "1")
        } else {
            itemView.context.getString(R.string.orders_goods_more, first.product_name, products.size)
        }
    }

    /**
     * Maps the plain and the kind-prefixed action names to one shared label, so "pay",
     * "waimai_topay" and "run_pay" all show the pay text; null means no button.
     */
    private fun actionLabel(action: String): Int? = when (action) {
        "pay", "waimai_topay", "run_pay" -> R.string.orders_action_pay
        "cancel", "waimai_CancleOrder", "waimai_CancleOrder2", "run_cancel" -> R.string.orders_action_cancel
        "del" -> R.string.orders_action_delete
        "confirm", "waimai_confirm", "run_confirm" -> R.string.orders_action_confirm
        "share" -> R.string.orders_action_share
        "refund", "waimai_refundorder" -> R.string.orders_action_refund
        "refund_rate", "waimai_refund_detail" -> R.string.orders_action_refund_detail
        "comment", "waimai_toevaluate", "run_comment" -> R.string.orders_action_comment
        "show_comment", "waimai_lookevaluate" -> R.string.orders_action_show_comment
        "show_code" -> R.string.orders_action_show_code
        "waimai_again", "run_again" -> R.string.orders_action_again
        "waimai_reminder", "run_cui" -> R.string.orders_action_remind
        "waimai_kefu" -> R.string.orders_action_kefu
        "tang_shi_all" -> R.string.orders_action_detail
        else -> null
    }
}
