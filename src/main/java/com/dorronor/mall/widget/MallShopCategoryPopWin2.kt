/*
 * setCategoryDataList copies the list, so later changes to the caller's list are not shown, and it
 * redraws the rows once the popup is built. A tap passes the title and cate_id to whatever
 * listener is set then, with null fields as empty text.
 */
package com.dorronor.mall.widget

import android.content.Context
import com.dorronor.mall.model.ShopListBean

/**
 * Mall shop category picker: a tap hands back the category's title and id.
 */
class MallShopCategoryPopWin2(context: Context) : HomeListPopupView(context) {

    private var listener: ((String, String) -> Unit)? = null
    private val categories = ArrayList<ShopListBean.CateItemsBean>()

    fun setListener(listener: (String, String) -> Unit) {
        this.listener = listener
    }

    fun setCategoryDataList(list: List<ShopListBean.CateItemsBean>) {
        categories.clear()
        categories.addAll(list)
        refresh()
    }

    override fun fillRows() {
        listLayout?.removeAllViews()
        for (category in categories) {
            addRow(category.title ?: "") { listener?.invoke(category.title ?: "", category.cate_id ?: "") }
        }
    }
}
