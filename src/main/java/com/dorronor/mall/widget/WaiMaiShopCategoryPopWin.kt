/*
 * The chosen category's id lives in selectedId, which starts empty, and its row is drawn in the
 * highlight colour. A null list clears the rows.
 */
package com.dorronor.mall.widget

import android.content.Context
import com.dorronor.waimai.model.HomeCategory
import com.lxj.xpopup.XPopup

/**
 * Takeaway shop category picker: a tap closes it and hands back the category's title and id.
 */
class WaiMaiShopCategoryPopWin(context: Context) : HomeListPopupView(context) {

    interface Listener {
        fun clickCallback(title: String, id: String)
    }

    private var listener: Listener? = null
    private val categories = ArrayList<HomeCategory.ItemsBean>()
    private var selectedId = ""

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setPrimaryDataList(list: List<HomeCategory.ItemsBean>?) {
        categories.clear()
        if (list != null) categories.addAll(list)
        refresh()
    }

    override fun fillRows() {
        listLayout?.removeAllViews()
        for (category in categories) {
            // A row whose cate_id is null never matches, since null differs from the empty
            // starting id.
            addRow(category.title ?: "", category.cate_id == selectedId) {
                selectedId = category.cate_id ?: ""
                // The steps run in order: remember the id, dismiss through XPopup, report to the
                // listener, then redraw so the highlight moves to the tapped row.
                XPopup.get(context).dismiss()
                listener?.clickCallback(category.title ?: "", selectedId)
                refresh()
            }
        }
    }
}
