/*
 * Reports which category the row at the top of a product list belongs to while the user scrolls,
 * through onCateChangeListener. onScrolled skips scrolls driven by a smooth scroller and reads the
 * first visible position from a LinearLayoutManager. It then looks that row up in a
 * MarketProductAdapter. prePosition and preCateId hold the last handled position and the last
 * reported id, so neither a repeated position nor a repeated category fires again.
 */
package com.dorronor.waimai.fragment

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.waimai.adapter.MarketProductAdapter
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods

class ScrollChangeListener: RecyclerView.OnScrollListener() {
    /**
     * Receives the new category id; while null, changes are still tracked in preCateId but nobody
     * is told.
     */
    var onCateChangeListener:((String) -> Unit)?= null

    private val TAG = this::class.java.canonicalName

    private var preCateId = ""

    private var prePosition = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        Log.e(TAG, "isSmoothScrolling:${recyclerView.layoutManager?.isSmoothScrolling}")
        // Rows passed during a programmatic smooth scroll are not reported, so a jump across
        // several categories doesn't emit each one on the way.
        if (recyclerView.layoutManager?.isSmoothScrolling == true) return
        val firstVisiblePosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        // The >= 0 check drops NO_POSITION (-1), e.g. for an empty list; an unchanged position
        // means the top row is the same, so the adapter isn't consulted.
        if (firstVisiblePosition != null &&
                firstVisiblePosition >= 0 && prePosition != firstVisiblePosition){
            prePosition = firstVisiblePosition
            val adapter = recyclerView.adapter
            if (adapter is MarketProductAdapter){
                val viewType = adapter.getItemViewType(firstVisiblePosition)
                when(viewType){
                    // category header row
                    21 ->{
                        val cate: CateNodeInfo? = adapter.getTrueItemData(firstVisiblePosition).cateNodeInfo
                        if (cate != null && cate.cate_id != preCateId){
                            onCateChangeListener?.invoke(cate.cate_id)
                            preCateId = cate.cate_id
                        }
                    }
                    // product row
                    18 ->{
                        val product: Goods = adapter.getTrueItemData(firstVisiblePosition)
                        // Product rows also report, so the category is still found when its header
                        // row has scrolled off the top.
                        if (product.cat_id != null && product.cat_id != preCateId){
                            onCateChangeListener?.invoke(product.cat_id)
                            preCateId = product.cat_id
                        }

                    }
                }
            }
        }
    }
}
