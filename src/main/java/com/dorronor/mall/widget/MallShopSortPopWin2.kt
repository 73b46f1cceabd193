/*
 * setSortTitle and setSortDataList keep the caller's lists themselves, not copies, and each one
 * redraws once the popup is built, so the two may be called in either order.
 */
package com.dorronor.mall.widget

import android.content.Context

/**
 * Mall shop sort picker: titles and values pair by index; a tap hands back both.
 */
class MallShopSortPopWin2(context: Context) : HomeListPopupView(context) {

    private var listener: ((String, String) -> Unit)? = null
    private var titles: ArrayList<String> = ArrayList()
    private var values: ArrayList<String> = ArrayList()

    fun setListener(listener: (String, String) -> Unit) {
        this.listener = listener
    }

    fun setSortTitle(titles: ArrayList<String>) {
        this.titles = titles
        refresh()
    }

    fun setSortDataList(values: ArrayList<String>) {
        this.values = values
        refresh()
    }

    override fun fillRows() {
        listLayout?.removeAllViews()
        for (i in titles.indices) {
            // Rows follow titles; a title without a value at its index hands back "" (three titles
            // and two values give "" for the third), and extra values get no row.
            val value = values.getOrElse(i) { "" }
            addRow(titles[i]) { listener?.invoke(titles[i], value) }
        }
    }
}
