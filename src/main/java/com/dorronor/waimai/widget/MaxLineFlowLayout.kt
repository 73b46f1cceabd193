/*
 * Places children in rows from left to right, starting a new row when the next child would cross
 * the right padding edge, and hides rows past a cap. One pass, flow, walks the children in order.
 * onMeasure runs it with no callback just to learn the total height. onLayout runs it again with
 * the laid-out width to place each child, so both follow the same breaking rule. Both passes read
 * maxLine, which setMaxLine changes. MarginLayoutParams are enforced because flow adds each
 * child's margins to its size.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right, wrapping to new lines; setMaxLine caps the lines shown
 * (-1 for no cap), children on later lines are not shown.
 */
class MaxLineFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private var maxLine = -1

    fun setMaxLine(maxLine: Int) {
        this.maxLine = maxLine
        requestLayout()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams

    /**
     * Calls place(child, left, top) for each child that fits within the line cap and returns the
     * height used.
     */
    private fun flow(width: Int, place: ((View, Int, Int) -> Unit)?): Int {
        var line = 1
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        val right = width - paddingRight
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A child wraps only if it would pass the right edge and the row already holds
            // something, so a child wider than the row still gets a row to itself. With right at
            // 300, x at 250 and an 80-wide child, 330 > 300 starts a new row.
            if (x + w > right && x > paddingLeft) {
                line++
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            if (maxLine >= 0 && line > maxLine) {
                place?.invoke(child, -1, -1)
                continue
            }
            place?.invoke(child, x + lp.leftMargin, y + lp.topMargin)
            x += w
            lineHeight = Math.max(lineHeight, h)
        }
        return y + lineHeight + paddingBottom
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // resolveSize keeps an exact height and caps the content height at an AT_MOST limit. The
        // width is the spec's size whatever its mode.
        setMeasuredDimension(width, resolveSize(flow(width, null), heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        flow(r - l) { child, left, top ->
            if (left < 0) {
                child.layout(0, 0, 0, 0)
            } else {
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            }
        }
    }
}
