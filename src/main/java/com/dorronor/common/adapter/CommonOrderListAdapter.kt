/*
 * Shows a mixed list of orders, choosing a layout and view holder from each order's type string,
 * and always adds one extra row. With no orders, that row is a single empty placeholder; otherwise
 * it is a footer after the last order. getItemCount adds the extra row and getItemViewType maps
 * each position to a type. getLayoutResourceId and onCreateViewHolder turn that type into a view.
 * Both extra rows show a link to older orders only when Api.oldOrderLabel and Api.oldOrderLink are
 * both non-empty.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.branora.waimai.R
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.JHRoute

class CommonOrderListAdapter(context: Context) : BaseRvAdapter<CommonOrderItemBean>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = getLayoutResourceId(viewType)
        val itemView = inflater.inflate(layoutId, parent, false)
        return when (viewType) {
            VIEW_TYPE_WAIMAI -> {
                WaimaiOrderViewHolder(itemView)
            }
            VIEW_TYPE_PAOTUI -> {
                RunOrderViewHolder(itemView)
            }
            VIEW_TYPE_MALL -> {
                MallOrderViewHolder(itemView)
            }
            VIEW_TYPE_TANGSHI -> {
                TangShiOrderViewHolder(itemView)
            }
            else -> {
                // Empty, footer and unknown rows get a holder whose bindData does nothing, so
                // every row is still an AbsCommonOrderViewHolder.
                object : AbsCommonOrderViewHolder(itemView){
                    override fun bindData(itemBean: CommonOrderItemBean) {
                        // empty and footer rows have nothing to bind
                    }

                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        // This type also comes back for orders with an unrecognised type string, so such rows show
        // the old-order link too. The early return keeps data[position] from being read for the
        // placeholder.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            val tv_oldOrderList = viewHolder.getView<TextView>(R.id.tv_oldOrderList)
            if (TextUtils.isEmpty(Api.oldOrderLabel) || TextUtils.isEmpty(Api.oldOrderLink)) {
                tv_oldOrderList.setVisibility(View.GONE)
            } else {
                tv_oldOrderList.setVisibility(View.VISIBLE)
                tv_oldOrderList.setText(Api.oldOrderLabel)
                tv_oldOrderList.setOnClickListener(View.OnClickListener {
                    JHRoute.route(Api.oldOrderLink)
                })
            }
            return
        }
        if (getItemViewType(position) == VIEW_TYPE_FOOTVIEW) {
            val tv_oldOrder = viewHolder.getView<TextView>(R.id.tv_oldorder)
            if (TextUtils.isEmpty(Api.oldOrderLabel) || TextUtils.isEmpty(Api.oldOrderLink)) {
                tv_oldOrder.setVisibility(View.GONE)
            } else {
                tv_oldOrder.setVisibility(View.VISIBLE)
                tv_oldOrder.setText(Api.oldOrderLabel)
                tv_oldOrder.setOnClickListener(View.OnClickListener {
                    JHRoute.route(Api.oldOrderLink)
                })
            }
        } else {
            // Only order rows reach this point, because the footer sits at index data.size.
            val itemBean = data[position]
            (viewHolder as? AbsCommonOrderViewHolder)?.let {
                // The listener is handed over on every bind, so a new onActionClickListener takes
                // effect as rows are rebound.
                it.setOnActionClickListener(onActionClickListener)
                it.bindData(itemBean)
            }
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_WAIMAI -> {
                R.layout.list_item_waimai_order_layout
            }
            VIEW_TYPE_PAOTUI -> {
                R.layout.list_item_run_order_layout
            }
            VIEW_TYPE_MALL -> {
                R.layout.list_item_mall_order_layout
            }
            VIEW_TYPE_TANGSHI -> {
                R.layout.list_item_tangshi_order_layout
            }
            VIEW_TYPE_EMPTY -> {
                R.layout.item_order_empty
            }
            VIEW_TYPE_FOOTVIEW -> {
                R.layout.common_orderlist_footview
            }
            else -> {
                // Unknown view types fall back to the empty layout, which matches the no-op holder
                // created for them.
                R.layout.item_order_empty
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // super.getItemCount() counts the real orders, while itemCount is the overridden count
        // that includes the extra row. For example, with 3 orders itemCount is 4, positions 0–2
        // are orders and position 3 is the footer.
        if (position == 0 && super.getItemCount() == 0) {
            return VIEW_TYPE_EMPTY
        }
        // When the list is empty, itemCount is 1, but position 0 has already returned
        // VIEW_TYPE_EMPTY above, so the footer is never shown then.
        if (position == itemCount - 1) {
            return VIEW_TYPE_FOOTVIEW
        }
        when (data[position].type) {
            "waimai" -> {
                return VIEW_TYPE_WAIMAI
            }
            "paotui" -> {
                return VIEW_TYPE_PAOTUI
            }
            "mall" -> {
                return VIEW_TYPE_MALL
            }
            "dinein" -> {
                return VIEW_TYPE_TANGSHI
            }
        }
        return VIEW_TYPE_EMPTY
    }

    override fun getItemCount(): Int {
        return if (super.getItemCount() == 0) {
            // One placeholder row when there are no orders, otherwise every order plus the footer.
            1
        } else super.getItemCount() + 1
    }


    /**
     * Called with an action string and the order it belongs to, and passed to each order holder
     * when it is bound.
     */
    var onActionClickListener : ((String, CommonOrderItemBean) -> Unit)? = null

    companion object {
        /**
         * These values are compared only through this adapter's own mapping, so they just need to
         * be distinct from each other.
         */
        const val VIEW_TYPE_WAIMAI = 18
        val VIEW_TYPE_PAOTUI = 19
        val VIEW_TYPE_MALL = 20
        val VIEW_TYPE_TANGSHI = 21
        val VIEW_TYPE_EMPTY = 22
        val VIEW_TYPE_FOOTVIEW = 23
    }

}
