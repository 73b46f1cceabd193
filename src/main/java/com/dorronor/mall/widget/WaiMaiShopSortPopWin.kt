/*
 * Keeps parallel title and value lists plus the index of the chosen row, and calls refresh after
 * either list is replaced. fillRows builds one row per title, marking the row at selected, which
 * starts at -1 so no row is marked at first. A row tap records its index, dismisses the popup,
 * reports the pair and refreshes so the new choice shows as selected.
 */
package com.dorronor.mall.widget

import android.content.Context
import com.lxj.xpopup.XPopup

/**
 * Takeaway shop sort picker: titles and values pair by index; a tap closes it and hands back
 * both.
 */
class WaiMaiShopSortPopWin(context: Context) : HomeListPopupView(context) {

    interface Listener {
        fun clickCallback(title: String, value: String)
    }

    private var listener: Listener? = null
    private var titles: ArrayList<String> = ArrayList()
    private var values: ArrayList<String> = ArrayList()
    private var selected = -1

    fun setListener(listener: Listener) {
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
            addRow(titles[i], i == selected) {
                selected = i
                XPopup.get(context).dismiss()
                // values may be shorter than titles; a missing value is reported as an empty
                // string, e.g. three titles and two values give "" for the third row.
                listener?.clickCallback(titles[i], values.getOrElse(i) { "" })
                refresh()
            }
        }
    }
}
