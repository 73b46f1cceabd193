/*
 * After the first layout, sizes the shop section and builds a shop category bar whose kind depends
 * on data.from. The value "all" gives a MallShopCategory fed by mData; any other value gives a
 * WaiMaiShopCategory fed by wData and data.youhui. Both branches record view.top as the offset and
 * attach the shop list and refresh layout. When the view sits under a SuperNestedScrollView, both
 * branches also shorten the refresh layout and pass the offset to the scroll view and the
 * category.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.SuperNestedScrollView
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.model.HomeShopItems
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ShopLayoutListener(private val view: View, private val data: HpShopBean,
                         private val container: ViewGroup, private val anchor: View,
                         private val mData: ShopListBean?,
                         private val rvShops: RecyclerView, private val srlMain: SmartRefreshLayout,
                         private val isShowThreeMenu: Boolean,
                         private val wData: HomeShopItems?,
                         private val rvManu: RecyclerView?) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself before changing layoutParams below, so the layout pass that
        // change triggers does not call it again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val h = view.top
        val superNestedParams = view.layoutParams
        //认为NestedScrollView一定有高度，可能是match_parent
        val rvHeight = (container.parent.parent as View).measuredHeight
        superNestedParams.height = rvHeight
        view.layoutParams = superNestedParams

        if (data.from == "all") {
            val category = MallShopCategory(container.context, view, anchor, h, mallList = mData)
            category.setRecyclerView(rvShops)
            category.setRefreshLayout(srlMain)

            if (container.parent.parent is SuperNestedScrollView) {
                val superNestedScrollView = container.parent.parent as SuperNestedScrollView

                val rvParams = srlMain.layoutParams
                // The refresh layout is made 120dp shorter than the scroll view; for example, a
                // 1920px scroll view at density 3 gives 1920 - 360 = 1560px.
                rvParams.height = superNestedScrollView.measuredHeight - dp2px(120, container.context).toInt()
                srlMain.layoutParams = rvParams

                superNestedScrollView.setInterceptHeight(h)
                category.setNestedScrollView(superNestedScrollView)
            }

            // When isShowThreeMenu is true, wData must be non-null, or the !! throws a
            // NullPointerException.
            if (isShowThreeMenu) category.setThreeMenuRecyclerView(wData!!.tags, rvManu)

        } else {
            // data.from is also passed through, so the delivery category gets the same source
            // value that chose this branch.
            val category = WaiMaiShopCategory(container.context, view, anchor, data.from, h, wData)
            category.setRecyclerView(data.youhui, rvShops)
            category.setRefreshLayout(srlMain)

            if (container.parent.parent is SuperNestedScrollView) {
                val superNestedScrollView = container.parent.parent as SuperNestedScrollView

                val rvParams = srlMain.layoutParams
                rvParams.height = superNestedScrollView.measuredHeight - dp2px(120, container.context).toInt()
                srlMain.layoutParams = rvParams

                superNestedScrollView.setInterceptHeight(h)
                category.setNestedScrollView(superNestedScrollView)
            }

            if (isShowThreeMenu) category.setThreeMenuRecyclerView(wData!!.tags, rvManu)
        }
    }
}
