/*
 * Implements a vertical pager that shows one page view at a time, with a header view above it and
 * a footer view below it, and turns pages when the user drags past them or when selectPosition is
 * called. Drags arrive either as raw touch events in onTouchEvent or as nested scrolls from a
 * scrolling child. Both paths move the header or footer together with the content by translationY
 * and, on release, hand off to doAnimation. That method either rebounds everything to zero or
 * calls startAnimation, which slides a second copy of the page in over the current one and then
 * swaps the two references. currentState locks the drag direction, and isInAnimationProcess blocks
 * new input while a turn or rebound runs; unused scroll is passed on to this view's own nested
 * scrolling parent.
 */
package com.dorronor.waimai.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 纵向翻页控件，实现了 NestedScrollingChild2 和 NestedScrollingParent2，使其能响应外部嵌套滚动
 * 内容页由 contentBuilder 构建两份，一份显示，一份用于翻页动画时覆盖显示
 * */

class VerticalPageView : ViewGroup, NestedScrollingParent2, NestedScrollingChild2{


    /**
     * The builder is called twice to create two interchangeable page views, and both are added as
     * children. Only the first non-null builder is kept. Because the two views trade roles after
     * every page turn, callers must not hold on to one of them as the current page.
     */
    var contentBuilder : (() -> View)? = null
        set(value) {
            if (field == null) field = value
            field?.let {
                contentView = it.invoke()
                overlayerContentView =   it.invoke()
                addView(contentView)
                addView(overlayerContentView)
            }
        }

    private val TAG = VerticalPageView::class.java.canonicalName

    private var contentView : View? = null
    private var overlayerContentView : View? = null
    /**
     * The setter removes the previous header from this group before adding the new one. onLayout
     * places the header directly above the content, where it only shows once it is translated
     * down.
     */
    var headerView : View? = null
        set(value) {
            headerView?.apply {
                removeView(field)
            }
            field = value
            addView(value)
        }



    /**
     * The setter replaces the previous footer in the same way as headerView. onLayout places the
     * footer directly below the content.
     */
    var footerView : View?  = null
        set(value) {
            footerView?.apply {
                removeView(field)
            }
            field = value
            addView(value)
        }

    /**
     * This value changes only in the end listener of startAnimation, so it still holds the old
     * page while a turn is running.
     */
    private var currentPosition = 0 // 当前contentView 的页位置
    // 最大页位置
    var maxPosition = 0

    /**
     * The listener receives the target page index and the view that is about to slide in. It is
     * called before the turn animation starts, so the caller can fill that view first.
     */
    var onPageChangeListener : ((Int, View) -> Unit)? = null

    fun selectPosition(position : Int) {
        startAnimation(position)
    }

    // 页面移动状态，STATE_NULL 表示无移动
    private var currentState: Int = STATE_NULL

    /**
     * The view this returns changes after each page turn, because contentView and
     * overlayerContentView are swapped.
     */
    val currentContentView : View?
        get() = contentView

    val position : Int
        get() = currentPosition

    companion object {
        const val STATE_PULL_DOWN = 18
        const val STATE_PULL_UP = 19 // 上拉 从下往上推滚动
        const val STATE_NULL = 20
    }

    /**
     * This is the Y position at ACTION_DOWN, and it is used to decide the drag direction from the
     * total displacement.
     */
    private var downY = 0f
    // 手势相对移动值
    private var dy = 0f

    private var lastY = 0f

    private val nestedParent = NestedScrollingParentHelper(this)
    private val nestedChildHelper =  NestedScrollingChildHelper(this)


    constructor(context: Context) :this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr){
        // Goes through the overridden setter, so the child helper is enabled and can start nested
        // scrolls toward an outer parent.
        isNestedScrollingEnabled = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The overlay height before measuring is compared with the height after, so the overlay is
        // hidden on the first pass where it gets a real size. Until a page turn makes it visible
        // again, only contentView shows.
        val h = overlayerContentView?.measuredHeight ?: 0
        for (i in 0 until  childCount) getChildAt(i).apply {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
        val measuredHeight = overlayerContentView?.measuredHeight ?: 0
        if (h <= 0 && measuredHeight >0)  {
            Log.e("onMeasure", "隐藏")
            overlayerContentView?.visibility = View.GONE
        }
        // This view always takes the full size given by its parent specs, whatever its children
        // measure.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var layoutHeight = 0
        headerView ?. run {
            val top = -measuredHeight
            // 头部view放在内容上方，初始不可见
            layout(0, top,  measuredWidth, 0)
        }
        contentView?.run {
            layout(0, 0,  measuredWidth, measuredHeight)
            layoutHeight = measuredHeight
        }
        // The overlay sits exactly over the content; startAnimation moves it one page height away
        // before sliding it in.
        overlayerContentView?.layout(0,0, overlayerContentView?.measuredWidth?:0, overlayerContentView?.measuredHeight?:0)

        footerView?.run {
            layout(0, layoutHeight ,  measuredWidth, layoutHeight +measuredHeight)
            layoutHeight += measuredHeight
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN){
            // Asks ancestors not to intercept this gesture, so the moves reach this view or its
            // children.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    // 在子View不消耗事件处理事件订阅
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        // Until the content, header and footer all exist, touches are left to the default
        // handling.
        if (contentView == null || headerView == null || footerView == null) return super.onTouchEvent(event)
        // All events of a gesture are swallowed while a turn or rebound runs.
        if (isInAnimationProcess) return true
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // 通过以对比值判断当前的滑动状态（下拉或者上拉）
                currentState = judgeCurrentState(downY - event.y)
                dy = lastY - event.y// >0 代表向上滑
                lastY = event.y
                // As in onNestedPreScroll, there is no page to pull in above the first page or
                // below maxPosition, so the release rebounds there.
                when(currentState){
                    STATE_PULL_UP -> if (currentPosition < maxPosition) translationOnPullUp(dy)
                    STATE_PULL_DOWN -> if (currentPosition > 0) translationOnPullDown(dy)
                }
            }
            // Any release after a move is resolved here. Without a move, the state is STATE_NULL
            // and doAnimation returns at once.
            MotionEvent.ACTION_UP -> doAnimation()
        }
        return true
    }

    /**
     * This flag is set before a turn is scheduled and cleared in the animation end listeners.
     * onTouchEvent, onNestedPreScroll and onStopNestedScroll all check it.
     */
    private var isInAnimationProcess: Boolean = false

    /***********
     * NestedScrollingChild1 & NestedScrollingChild2 inner imp
     * ********/

    override fun isNestedScrollingEnabled(): Boolean = nestedChildHelper.isNestedScrollingEnabled

    /**
     * 放手释放动画
     * */
    private fun doAnimation() {
        if (currentState == STATE_NULL) return
        // A drag that has not moved the header or footer by at least their full height rebounds.
        // For example, with a header 120 tall, a translationY of 80 rebounds and 130 turns the
        // page. At page 0 a pull down never moves the header, so it always rebounds.
        val headerViewPosition = Math.abs(headerView!!.translationY)
        if (headerViewPosition < headerView!!.measuredHeight && currentState == STATE_PULL_DOWN) {
            startReboundAnimation()
        } else {
            val footerPosition = Math.abs(footerView!!.translationY)
            if (footerPosition < footerView!!.measuredHeight && currentState == STATE_PULL_UP) {
                startReboundAnimation()
            }else {
                startAnimation()
            }
        }
    }

    /**
     *  回弹动画：将头部或尾部以及内容的平移还原到0
     * */
    private fun startReboundAnimation() {
        // The content was moved by the same amounts as the header or footer, so animating their
        // offset back to 0 also returns the content.
        var va =   if (currentState == STATE_PULL_DOWN) {
            ValueAnimator.ofFloat(headerView!!.translationY,0F)
        }else ValueAnimator.ofFloat(footerView!!.translationY,0F)
        va.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                currentState = STATE_NULL
                isInAnimationProcess = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                isInAnimationProcess = true
            }

        })
        va.addUpdateListener {
            val prop = it.animatedValue as Float
            if (currentState == STATE_PULL_DOWN) {
                headerView!!.translationY = prop
            } else {
                footerView!!.translationY = prop
            }
            contentView!!.translationY = prop
        }
        va.duration = 100
        va.interpolator = LinearInterpolator()
        va.start()
    }


    /**
     * 上拉过程的View平移
     * @param dy 当前滑动距离
     * */
    private fun translationOnPullUp(dy: Float) {
        // The footer may only move up from its resting place. For example, with footer
        // translationY at -30 and a dy of -50, the result would be 20, so both views are clamped
        // to 0.
        if (footerView!!.translationY - dy > 0) {
            footerView!!.translationY = 0f
            contentView!!.translationY = 0f
        } else {
            footerView!!.translationY = (footerView!!.translationY - dy)
            contentView!!.translationY = (contentView!!.translationY - dy)
        }
    }

    /**
     * 下拉过程的View平移
     * @param dy 当前滑动距离
     * */
    private fun translationOnPullDown(dy: Float) {
        // The header's translationY never goes below 0. For example, at 30 with a dy of 50, the
        // result would be -20, so header and content return to 0.
        if (headerView!!.translationY - dy < 0) {
            headerView!!.translationY = 0f
            contentView!!.translationY = 0f
        } else {
            headerView!!.translationY = (headerView!!.translationY - dy)
            contentView!!.translationY = (contentView!!.translationY - dy)
        }
    }

    /**
     * 通过上下滑判断当前状态
     * >0 为上拉，否则为下拉
     * */
    private fun judgeCurrentState(oretation: Float): Int {
        // A displacement of exactly 0 counts as a pull down. A state that is already set is
        // returned unchanged.
        return when (currentState) {
            STATE_NULL -> if (oretation > 0) {
                STATE_PULL_UP
            } else {
                STATE_PULL_DOWN
            }
            else -> currentState
        }
    }

    /**
     * position is used only when no drag is in progress. During a drag the drag direction decides
     * the page and position is ignored. A turn already under way, counted from the call that
     * scheduled it, starts no second one.
     */
    private fun startAnimation(position: Int = -1) {
        if (isInAnimationProcess) return
        // Each branch yields the overlay animator, an animator for the outgoing content, and a
        // lambda giving the final page index. endAction is evaluated before the start and again at
        // the end, and both times it reads currentPosition before it is updated.
        val  (animator, secondAnimator, endAction) =   when(currentState){
        STATE_PULL_DOWN -> {
            // On a pull down the new page comes in from above. The content and header move on from
            // their current drag offset by one page height.
            overlayerContentView!!.translationY = (-overlayerContentView!!.measuredHeight).toFloat()
            Triple(ValueAnimator.ofFloat(  overlayerContentView!!.translationY,0f ), ValueAnimator.ofFloat(headerView!!.translationY, headerView!!.translationY + overlayerContentView!!.height).apply {
                addUpdateListener {
                    val prop = it.animatedValue as Float
                    contentView!!.translationY = prop
                    headerView!!.translationY = prop
                }
            } ,  { currentPosition - 1 })
        }
        STATE_PULL_UP ->{
            // On a pull up the new page comes in from below. For example, at page 2 the listener
            // is told 3, and currentPosition becomes 3 once the set ends.
            overlayerContentView!!.translationY = overlayerContentView!!.measuredHeight.toFloat()
            Triple(ValueAnimator.ofFloat(  overlayerContentView!!.translationY,0f ), ValueAnimator.ofFloat(footerView!!.translationY, footerView!!.translationY - overlayerContentView!!.measuredHeight).apply {
                addUpdateListener {
                    val prop = it.animatedValue as Float
                    contentView!!.translationY = prop
                    footerView!!.translationY = prop
                }
            } ,{ currentPosition + 1 })
        }
        else ->  {
            // With no drag in progress, this branch handles selectPosition. It moves only the
            // content and overlay, never the header or footer.
            if (position < 0 || position == currentPosition) return
            when {
                position  - currentPosition > 0 ->{
                        overlayerContentView!!.translationY = overlayerContentView!!.measuredHeight.toFloat()
                        Triple(ValueAnimator.ofFloat(  overlayerContentView!!.translationY,0f ), ValueAnimator.ofFloat(0f , -contentView!!.measuredHeight.toFloat()),  { position } )
                    }
                else ->{
                    overlayerContentView!!.translationY = -overlayerContentView!!.measuredHeight.toFloat()
                    Triple(ValueAnimator.ofFloat(  overlayerContentView!!.translationY,0f ), ValueAnimator.ofFloat(0f ,contentView!!.measuredHeight.toFloat() ),  { position } )
                }
                }.also { (_, contentAnimator, _) ->
                    contentAnimator.addUpdateListener {
                        val prop = it.animatedValue as Float
                        contentView!!.translationY = prop
                    }
                }
            }
        }
        animator.addUpdateListener {
            val prop =  it.animatedValue as Float
            overlayerContentView!!.translationY = prop
        }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(secondAnimator, animator)
        animatorSet.duration = 200
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.addListener( object: Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                // The overlay is hidden between turns and only shown while it slides in.
                overlayerContentView!!.visibility = View.VISIBLE
                isInAnimationProcess = true
            }
            override fun onAnimationEnd(animation: Animator) {
                currentState = STATE_NULL
                isInAnimationProcess = false
                headerView!!.translationY = 0f
                contentView!!.translationY = 0f
                footerView!!.translationY = 0f
                // After the swap, the view that slid in becomes contentView at translation 0. The
                // old page becomes the hidden overlay, ready for the next turn.
                val temp = overlayerContentView
                overlayerContentView = contentView
                contentView = temp
                overlayerContentView!!.visibility = View.GONE
                currentPosition = endAction()
                Log.e("position", currentPosition.toString())
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // The listener gets the incoming view, which is still overlayerContentView at this point.
        onPageChangeListener?.invoke(endAction(), overlayerContentView!! )
        // The flag is set now rather than in onAnimationStart, so input during the 50 ms delay is
        // already blocked.
        isInAnimationProcess = true
        postDelayed({
            animatorSet.start()
        }, 50)

    }

    /**
     * 上拉，下拉事件通过NestedScrollers实现的方式，是双向传导，这种车轮式传导避免子View消耗滚动值
     * */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Dispatch up to the nested parent first
        // dy > 0 向上滑动，dy < 0 向下滑动
        if (isInAnimationProcess) {
            // While a turn or rebound runs, all scroll is consumed so the child does not scroll
            // under the moving pages.
            consumed[0] = dx
            consumed[1] = dy
            return
        }
        // On the first page an upward scroll is offered to the outer parent first. If the parent
        // consumes any of it, this view does nothing more with the event.
        if (currentPosition == 0 && dy > 0){
           if ( dispatchNestedPreScroll(dx, dy, consumed, null, type)) return
        }
        if (type == ViewCompat.TYPE_TOUCH) {
            // RecyclerView children use the stricter check below, which counts only completely
            // visible items. Other children use the platform check.
            val canScroll = when (target) {
                is RecyclerView -> target.canScrollVertically2(dy)
                else -> target.canScrollVertically(dy)
            }
            // 子类不能支持滚动且未处于滚动状态（手指放开）时才进行滑动事件传递
            if (currentState == STATE_NULL && !canScroll) currentState = judgeCurrentState(dy.toFloat())
            // A child that can still scroll keeps the scroll as long as neither the header nor the
            // footer is offset. Once one is offset, the drag goes on moving the pages even if the
            // child could scroll.
            if (canScroll && footerView!!.translationY == 0f && headerView!!.translationY == 0f)  return
            when (currentState) {
                STATE_PULL_DOWN -> {
                    if (dy < 0) {
                        // 下拉过程
                        if (currentPosition > 0) {
                            translationOnPullDown(dy.toFloat())
                            // Consuming the full dy stops the child from scrolling while the pages
                            // are being dragged.
                            consumed[1] = dy
                        }
                    } else {
                        // 恢复的过程
                        if (headerView!!.translationY > 0) {
                            translationOnPullDown(dy.toFloat())
                            consumed[1] = dy
                        } else {
                            // The header is back at rest, so the direction is cleared and can be
                            // chosen again by a later scroll.
                            currentState = STATE_NULL
                        }
                    }

                }
                STATE_PULL_UP -> {
                    if (dy < 0) {
                        // 恢复的过程
                        if (footerView!!.translationY < 0) {
                            translationOnPullUp(dy.toFloat())
                            consumed[1] = dy
                        } else {
                            // The footer is back at rest, so the direction is cleared in the same
                            // way as for the header.
                            currentState = STATE_NULL
                        }
                    } else {
                        if (currentPosition < maxPosition) {
                            translationOnPullUp(dy.toFloat())
                            consumed[1] = dy
                        }
                    }

                }
            }
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (type == ViewCompat.TYPE_TOUCH) {
            // 到达边界时，将未消耗的滚动交给外部父View
            when {
                // At the last or the first page, scroll the child did not use is passed on to the
                // outer nested scrolling parent.
                currentPosition == maxPosition && currentState==STATE_PULL_UP -> {
                    dispatchNestedScroll(0, 0, 0, dyUnconsumed, null, type)
                }
                currentPosition <= 0  && currentState==STATE_PULL_DOWN-> {
                    dispatchNestedScroll(0, 0, 0, dyUnconsumed, null, type)
                }
            }
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        nestedParent.onStopNestedScroll(target, type)
        // This ends this view's own nested scroll toward the outer parent, which was started in
        // onNestedScrollAccepted.
        stopNestedScroll(type)
        // 释放动画
        if (currentState != STATE_NULL && type == ViewCompat.TYPE_TOUCH && isInAnimationProcess == false ) {
            // The release runs only for touch scrolls; the end of a fling does not start a rebound
            // or turn.
            doAnimation()
        }
    }
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts any nested scroll that includes the vertical axis.
        return axes and SCROLL_AXIS_VERTICAL != 0
    }


    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        nestedParent.onNestedScrollAccepted(child, target, axes, type)
        // Starts this view's own nested scroll as a child, so that the dispatch calls can reach an
        // outer parent during this gesture.
        val start = startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)
        Log.e(TAG, "result:${start}")
    }

    /***********************************************************************/

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return nestedChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    /**
     * 以下是 NestedScrollingChild2的内部实现方法 表示接管
     * */
    override fun stopNestedScroll(type: Int) = nestedChildHelper.stopNestedScroll(type)
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return nestedChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean=
        nestedChildHelper.startNestedScroll(axes, type)

    override fun hasNestedScrollingParent(type: Int): Boolean
           =  nestedChildHelper.hasNestedScrollingParent(type)

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedChildHelper.isNestedScrollingEnabled = enabled
    }

    /**
     * Unlike the platform check, an item that is only partly visible counts as scrolled off.
     * Layout managers other than LinearLayoutManager return false.
     */
    fun RecyclerView.canScrollVertically2(direction: Int): Boolean {
        val layoutManager = layoutManager as? LinearLayoutManager ?: return false
        return if (direction < 0) {
            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            firstCompletelyVisibleItemPosition > 0
        } else {
            val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // For example, with 10 items and item 9 completely visible, this returns false. With
            // an empty adapter the find methods return -1, so both directions return false.
            lastCompletelyVisibleItemPosition < layoutManager.itemCount - 1
        }
    }
}
