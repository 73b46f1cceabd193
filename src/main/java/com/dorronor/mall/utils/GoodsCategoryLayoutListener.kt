/*
 * Delays building the goods category bar until the given view has been laid out, because its top
 * offset is only valid then. The listener removes itself on the first callback, so setup runs
 * once. It then hands the offset, the anchor and the goods data to a GoodsCategory, along with the
 * goods list and refresh layout.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.widget.SuperNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class GoodsCategoryLayoutListener(private val view: View,
                                  private val container: ViewGroup,
                                  private val anchor: View,
                                  private val goodsBean: GoodsBean?,
                                  private val data: HpGoodsBean,
                                  private val rvGoods: RecyclerView,
                                  private val srlMain: SmartRefreshLayout) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // view.top is the offset inside its parent, and it is still 0 before the first layout
        // pass.
        val h = view.top
        val category = GoodsCategory(container.context, view, anchor, h, true, goodsBean)
        category.setRecyclerView(data.button,
                data.defaultX,
                data.newX.style,
                data.newX.color, rvGoods)
        category.setRefreshLayout(srlMain)

        // The nested-scroll link is made only when the container's grandparent is a
        // SuperNestedScrollView, which then receives the same offset; otherwise the category works
        // without it.
        if (container.parent.parent is SuperNestedScrollView) {
            val superNestedScrollView = container.parent.parent as SuperNestedScrollView
            superNestedScrollView.setInterceptHeight(h)
            category.setNestedScrollView(superNestedScrollView)
        }
    }
}
