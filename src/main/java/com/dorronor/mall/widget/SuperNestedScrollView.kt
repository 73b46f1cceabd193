package com.dorronor.mall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * The home page's outer scroll view. A full-height list panel inside it (shops, goods, news)
 * sets the intercept height to the panel's top: until the page has scrolled that far, the outer
 * view takes the scroll first, so the panel is pinned under the header before its own list
 * scrolls.
 */
class SuperNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var interceptHeight = -1

    fun setInterceptHeight(height: Int) {
        interceptHeight = height
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Scrolling up (dy > 0) while the panel is not yet at the top: the outer view moves first.
        if (interceptHeight >= 0 && dy > 0 && scrollY < interceptHeight) {
            val step = Math.min(dy, interceptHeight - scrollY)
            scrollBy(0, step)
            consumed[1] = step
            return
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }
}
