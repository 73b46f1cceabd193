/*
 * Smooth-scrolls a vertical RecyclerView so that a chosen item comes to rest with its top at the
 * list's start edge. snapToTargetPosition builds a LinearSmoothScroller and sets its target. Once
 * the target view is laid out, the scroller's onTargetFound replaces the default motion with the
 * distance from that view's decorated top to the start edge, measured through an
 * OrientationHelper. Layout managers that don't implement ScrollVectorProvider are ignored.
 */
package com.dorronor.waimai.fragment

import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class VerticalStartSnapHelper(val mRecyclerView: RecyclerView){
    private val TAG = this::class.java.canonicalName

     /**
      * Does nothing for NO_POSITION or for a layout manager that can't supply scroll vectors;
      * otherwise hands the scroller to the current layout manager.
      */
     fun snapToTargetPosition(position:Int){
        if (mRecyclerView.layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return
        }
        val smoothScroller: LinearSmoothScroller? = createScroller(mRecyclerView.layoutManager!!)
        Log.e(TAG,"smoothScroller:$smoothScroller")
        if (smoothScroller != null) {
            if (position == RecyclerView.NO_POSITION){
                return
            }
            smoothScroller.targetPosition = position
            mRecyclerView.layoutManager!!.startSmoothScroll(smoothScroller)
        }
    }


    private fun createScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        return createSnapScroller(layoutManager)
    }

    private fun createSnapScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return null
        }
        return object : LinearSmoothScroller(mRecyclerView.context) {
            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: Action
            ) {
                // Only the vertical slot is filled, so dx is 0; dy is positive when the target is
                // below the start, e.g. a view top at 300 px with 40 px top padding gives 260.
                val snapDistances: IntArray = calculateDistanceToFinalSnap(
                    mRecyclerView.layoutManager!!, targetView
                )
                val dx = snapDistances[0]
                val dy = snapDistances[1]
                val time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)))
                // The time comes from the larger absolute distance; when it is 0 because the
                // target already sits at the start, the action is left unchanged.
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // This is 100 ms per inch: at 480 dpi a pixel takes about 0.21 ms, so a 260 px
                // move lasts roughly 55 ms.
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    private fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollVertically()) {
            out[1] =
                (distanceToStart(
                    layoutManager, targetView, getVerticalHelper(layoutManager)
                    ))
        } else {
            out[1] = 0
        }
        return out
    }

    private fun distanceToStart(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
        helper: OrientationHelper
    ): Int {
        // With clipToPadding on, the start edge lies below the top padding, so the target stops
        // just under it; with it off, the target is aligned with the view's top at 0.
        val clipToPadding = layoutManager.clipToPadding
        val childStart: Int =
            if (clipToPadding) helper.getStartAfterPadding() else 0
        return helper.getDecoratedStart(targetView) - childStart
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return OrientationHelper.createVerticalHelper(layoutManager)
    }
}
