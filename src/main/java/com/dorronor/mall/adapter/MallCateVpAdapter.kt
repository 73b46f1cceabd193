/*
 * Turns a flat category list into ViewPager pages of columns × 2 icons. setData replaces the list
 * and refreshes the pager. getCount rounds the page count up. instantiateItem builds each page as
 * a new GridLayout holding only its slice of the list, and destroyItem removes it, so page views
 * are never reused. The click listener is looked up when a cell is tapped, so setting it after
 * pages exist still takes effect.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.branora.waimai.R
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.HpCategoryBean

/**
 * Pages of category icons, two rows of columns icons each; a tap hands the category's position
 * and item to the listener.
 */
class MallCateVpAdapter(private val context: Context, private val columns: Int) : PagerAdapter() {

    /**
     * The adapter's own list; setData copies the categories into it instead of keeping the
     * caller's list.
     */
    private val items = ArrayList<HpCategoryBean.ContentBean>()
    private var listener: ((Int, HpCategoryBean.ContentBean) -> Unit)? = null

    /**
     * A null content leaves the list empty, so getCount returns 0 and no pages are shown.
     */
    fun setData(data: HpCategoryBean) {
        items.clear()
        data.content?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun setOnCateClickListener(listener: (Int, HpCategoryBean.ContentBean) -> Unit) {
        this.listener = listener
    }

    /**
     * This is a getter, so it follows columns: with columns 4 a page holds 8 cells, with 5 it
     * holds 10.
     */
    private val pageSize get() = columns * 2

    /**
     * Ceiling division: 23 items with pageSize 10 give (23 + 9) / 10 = 3 pages, and the last page
     * holds 3 cells.
     */
    override fun getCount(): Int = (items.size + pageSize - 1) / pageSize

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = GridLayout(context)
        page.columnCount = columns
        // Each cell gets an equal share of the full screen width, for example 1080 px / 5 = 216
        // px.
        val cellWidth = context.resources.displayMetrics.widthPixels / columns
        val start = position * pageSize
        // The min stops the last page at the end of the list instead of reading past it.
        for (index in start until Math.min(start + pageSize, items.size)) {
            val item = items[index]
            val cell = LayoutInflater.from(context).inflate(R.layout.mall_item_category, page, false)
            cell.findViewById<TextView>(R.id.tv_cate_title).text = item.title
            Utils.LoadStrPicture(context, item.photo, cell.findViewById<ImageView>(R.id.iv_cate_photo))
            // index is the position in the whole list, not in the page: with pageSize 8, the first
            // cell on page 1 reports 8.
            cell.setOnClickListener { listener?.invoke(index, item) }
            val lp = GridLayout.LayoutParams()
            lp.width = cellWidth
            page.addView(cell, lp)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
