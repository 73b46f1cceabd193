package com.dorronor.mall.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.branora.waimai.R
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * Base of the home page's list pickers: a white list of rows under the tab bar. Subclasses fill
 * the rows in fillRows(), which runs on the first show and whenever their data changes.
 */
abstract class HomeListPopupView(context: Context) : PartShadowPopupView(context) {

    protected var listLayout: LinearLayout? = null

    override fun getImplLayoutId(): Int = R.layout.home_popup_list

    override fun onCreate() {
        listLayout = findViewById(R.id.ll_popup_list)
        fillRows()
    }

    protected fun refresh() {
        if (listLayout != null) fillRows()
    }

    protected abstract fun fillRows()

    protected fun addRow(text: String, selected: Boolean = false, onClick: (() -> Unit)? = null): TextView {
        val row = TextView(context)
        row.text = text
        row.textSize = 14f
        row.gravity = Gravity.CENTER_VERTICAL
        val padding = dp2px(12, context).toInt()
        row.setPadding(padding, padding, padding, padding)
        row.setTextColor(if (selected) Color.parseColor("#FF4D5B") else Color.parseColor("#333333"))
        if (onClick != null) row.setOnClickListener { onClick() }
        listLayout?.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))
        return row
    }
}
