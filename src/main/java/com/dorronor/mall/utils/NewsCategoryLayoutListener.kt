/*
 * Waits for the first layout and then builds a NewsCategory from the indicator, list, refresh
 * layout and news data, removing itself first so this runs once. If the container's grandparent is
 * a SuperNestedScrollView, the view's bottom edge becomes the intercept height for both the scroll
 * view and the category. The view is also stretched to the scroll view's measured height.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.utils.NewsCategory
import com.dorronor.mall.widget.SuperNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator

class NewsCategoryLayoutListener(
  private val view: View,
  private val container: ViewGroup,
  private val indicator: MagicIndicator,
  private val rvList: RecyclerView,
  private val srlMain: SmartRefreshLayout,
  private val data: NewsComponent
) : ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    // This uses bottom rather than top, unlike the goods and shop listeners.
    val h = view.bottom
    val category =
      NewsCategory(container.context, indicator, rvList, srlMain, data)
    if (container.parent.parent is SuperNestedScrollView) {
      val superNestedScrollView = container.parent.parent as SuperNestedScrollView
      superNestedScrollView.setInterceptHeight(h)
      category.setNestedScrollView(superNestedScrollView, h)

      val superNestedParams = view.layoutParams
      //认为NestedScrollView一定有高度，可能是match_parent
      val rvHeight = superNestedScrollView.measuredHeight
      // Setting layoutParams requests a new layout, but the listener is already removed, so this
      // does not run again.
      superNestedParams.height = rvHeight
      view.layoutParams = superNestedParams
    }
  }
}
