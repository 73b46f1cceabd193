/*
 * setAdapter rebuilds the row on each call: it removes all old views, then adds up to max 20 dp
 * square ImageViews loaded by Glide with a circle crop. A null list leaves the row empty.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide

/**
 * A row of overlapping round avatars: the first max pictures of the list.
 */
class MultiImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setAdapter(list: List<String>?, max: Int) {
        removeAllViews()
        val size = dp2px(20, context).toInt()
        list?.take(max)?.forEachIndexed { index, url ->
            val imageView = ImageView(context)
            val lp = LayoutParams(size, size)
            // Each avatar after the first overlaps the one before by a third of its size, e.g. a
            // 60 px size gives a -20 px start margin.
            if (index > 0) lp.marginStart = -size / 3
            addView(imageView, lp)
            Glide.with(context).load(url).circleCrop().into(imageView)
        }
    }
}
