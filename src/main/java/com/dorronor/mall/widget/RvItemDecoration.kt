/*
 * RecyclerView asks for offsets child by child; each comes from the child's column, its adapter
 * position modulo the span count. The column's share of the spacing is spread so the gaps between
 * neighbours come out equal.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing of space dp between the cells of a grid; includeEdge also puts it on the outer
 * edges.
 */
class RvItemDecoration(context: Context, space: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    private val spacing = dp2px(space, context).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // A position of -1, such as a view being removed, gets no offset.
        if (position < 0) return
        val column = position % spanCount
        if (includeEdge) {
            // With spacing 30 and 3 columns, left is 30, 20, 10 and right is 10, 20, 30, so every
            // gap and both edges are 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Same example without edges: left is 0, 10, 20 and right is 20, 10, 0, so the two
            // inner gaps are 30 and the outer edges 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
