/*
 * setData only stores the list of items. setViews rebuilds the children as one single-line
 * TextView per item and starts flipping, so each setData needs a following setViews before the
 * change shows. The listener is read at tap time, so it may be set before or after setViews.
 */
package com.dorronor.common.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewFlipper
import com.dorronor.common.model.HpNewsRecommend

/**
 * A vertical news ticker: one line a news item, flipping upward every 3 seconds; a tap hands the
 * shown item to the listener.
 */
class UPMarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    private var items: List<HpNewsRecommend.ItemsBean> = emptyList()
    private var listener: ((HpNewsRecommend.ItemsBean) -> Unit)? = null

    init {
        setFlipInterval(3000)
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    fun setData(items: List<HpNewsRecommend.ItemsBean>?) {
        this.items = items ?: emptyList()
    }

    fun setViews() {
        // Stopping and clearing first lets setViews run again without piling up old lines.
        stopFlipping()
        removeAllViews()
        items.forEach { item ->
            val line = TextView(context)
            line.text = item.title
            line.setSingleLine()
            line.ellipsize = TextUtils.TruncateAt.END
            line.gravity = Gravity.CENTER_VERTICAL
            line.setTextColor(Color.parseColor("#333333"))
            line.setOnClickListener { listener?.invoke(item) }
            addView(line)
        }
        // With zero or one line there is nothing to flip to, so the ticker stays still.
        if (items.size > 1) startFlipping()
    }

    fun setOnItemClickListener(listener: (HpNewsRecommend.ItemsBean) -> Unit) {
        this.listener = listener
    }
}
