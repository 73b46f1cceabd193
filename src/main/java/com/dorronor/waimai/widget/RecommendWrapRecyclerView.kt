/*
 * Shows header views above the rows of whatever adapter is set, by handing RecyclerView a wrapping
 * adapter in its place. Positions below the header count are headers. The rest are shifted down by
 * that count before they reach the inner adapter. Each header gets its own view type, counting up
 * from HEADER_TYPE_BASE, so the inner adapter's own types must stay below that base. Any change
 * the inner adapter reports, and each added header, refreshes the whole list.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView with header views above its adapter's rows; the headers scroll with the rows.
 */
class RecommendWrapRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val headers = ArrayList<View>()
    private var inner: Adapter<ViewHolder>? = null
    private var wrapper: WrapAdapter? = null

    fun addHeaderView(view: View) {
        headers.add(view)
        // Before an adapter is set there is no wrapper. The header is kept and shows once an
        // adapter is set.
        wrapper?.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: Adapter<*>?) {
        inner = adapter as Adapter<ViewHolder>?
        wrapper = if (adapter == null) null else WrapAdapter(adapter)
        super.setAdapter(wrapper)
    }

    private inner class WrapAdapter(private val adapter: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            adapter.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            })
        }

        /**
         * With two headers, position 1 gives type 100001, and position 5 asks the inner adapter
         * for its row 3.
         */
        override fun getItemViewType(position: Int): Int =
            if (position < headers.size) HEADER_TYPE_BASE + position
            else adapter.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType >= HEADER_TYPE_BASE) {
                // A view can have only one parent, so the header is taken out of any earlier
                // holder before it goes into a new FrameLayout.
                val header = headers[viewType - HEADER_TYPE_BASE]
                (header.parent as? ViewGroup)?.removeView(header)
                val holderView = FrameLayout(parent.context)
                holderView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                holderView.addView(header)
                return object : ViewHolder(holderView) {}
            }
            return adapter.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Header holders wrap fixed views and are not bound.
            if (position >= headers.size) adapter.onBindViewHolder(holder, position - headers.size)
        }

        override fun getItemCount() = headers.size + adapter.itemCount
    }

    companion object {
        private const val HEADER_TYPE_BASE = 100000
    }
}
