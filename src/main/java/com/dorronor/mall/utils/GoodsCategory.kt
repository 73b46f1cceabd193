/*
 * setRecyclerView has to run first. It chooses the layout manager and the adapter, and fills the
 * adapter at once with the preloaded goodsBean items. setRefreshLayout needs that adapter: called
 * earlier, it does nothing. Once the adapter exists, it hands MallListPager the same adapter, the
 * mall/product/items endpoint and the current coordinates. setNestedScrollView only stores the
 * scroll view.
 */
package com.dorronor.mall.utils

import android.content.Context
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.utils.Api
import com.dorronor.mall.adapter.CommonRecyclerAdapter
import com.dorronor.mall.adapter.HpGoodsCardAdapter
import com.dorronor.mall.adapter.HpGoodsListAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.widget.RvItemDecoration
import com.dorronor.mall.widget.SuperNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject

/**
 * The goods panel of the home "product" module: the preloaded goods (list item "product") in
 * cards (style "middle") or rows, and the next pages of mall/product/items on load-more.
 * isHomePage tells that the panel sits on the home page, under the tab bar anchor.
 */
class GoodsCategory(
    private val ctx: Context,
    private val view: View,
    private val anchor: View,
    private val scrollHeight: Int,
    private val isHomePage: Boolean,
    private val goodsBean: GoodsBean?
) {
    private var mAdapter: CommonRecyclerAdapter<GoodsBean.ItemsBean>? = null
    private var mNestedScrollView: NestedScrollView? = null

    fun setRecyclerView(button: String?, default: String?, style: String?, color: String?, recyclerView: RecyclerView) {
        // Only the exact string "hide" hides the buy button; null or any other value shows it.
        val hideButton = button == "hide"
        // Only "middle" gives the two-column grid with spacing; null or any other value gives one
        // column of rows.
        if (default == "middle") {
            recyclerView.layoutManager = GridLayoutManager(ctx, 2)
            recyclerView.addItemDecoration(RvItemDecoration(ctx, 8, true))
            // A null style or color is passed on as an empty string, because both adapters take
            // non-null values.
            mAdapter = HpGoodsCardAdapter(hideButton, style ?: "", color ?: "")
        } else {
            recyclerView.layoutManager = LinearLayoutManager(ctx)
            mAdapter = HpGoodsListAdapter(hideButton, style ?: "", color ?: "")
        }
        recyclerView.adapter = mAdapter
        // If the bean or its item list is null, the adapter stays empty.
        goodsBean?.items?.let { mAdapter?.data?.clearAndAdd(it) }
    }

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        mAdapter?.let {
            // Api.LON and Api.LAT are copied into the JSON here, so the request keeps the position
            // held when the refresh layout was attached.
            MallListPager(refreshLayout, it, "mall/product/items", JSONObject().put("lng", Api.LON).put("lat", Api.LAT),
                itemsType<GoodsBean.ItemsBean>())
        }
    }

    fun setNestedScrollView(nestedScrollView: SuperNestedScrollView) {
        mNestedScrollView = nestedScrollView
    }
}
