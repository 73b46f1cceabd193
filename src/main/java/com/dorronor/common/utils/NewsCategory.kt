/*
 * Builds the tabs and the list from one NewsComponent at construction. The category list feeds a
 * CateNavigatorAdapter, shown through a CommonNavigator on the indicator, and a tap on a tab calls
 * select. select moves the indicator's highlight and swaps the list to that category's news. The
 * private NewsAdapter holds only the current category's items and binds each one to a
 * home_news_item row.
 */
package com.dorronor.common.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branora.waimai.R
import com.dorronor.common.adapter.CateNavigatorAdapter
import com.dorronor.common.model.NewsComponent
import com.dorronor.mall.widget.SuperNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The home "news" module: one tab per news category on the indicator, and the selected
 * category's news in the list; a tap on a news item routes its link.
 */
class NewsCategory(
    private val ctx: Context,
    private val indicator: MagicIndicator,
    private val rvList: RecyclerView,
    private val srlMain: SmartRefreshLayout,
    private val data: NewsComponent
) {
    private val newsAdapter = NewsAdapter()
    private var nestedScrollView: SuperNestedScrollView? = null
    private var scrollHeight = 0

    init {
        // Load-more is turned off because the list only ever shows what data already holds.
        srlMain.setEnableLoadMore(false)
        rvList.layoutManager = LinearLayoutManager(ctx)
        rvList.adapter = newsAdapter

        // A null category list becomes empty, so the indicator gets no tabs and the select(0)
        // below returns at its range check.
        val cates = data.items ?: emptyList()
        val navigatorAdapter = CateNavigatorAdapter()
        // The callback passes the tapped tab's index as its second argument, and select ignores an
        // index that is out of range.
        navigatorAdapter.onCateSelectListener = { _, index -> select(index) }
        navigatorAdapter.addData(cates)
        val navigator = CommonNavigator(ctx)
        navigator.adapter = navigatorAdapter
        indicator.navigator = navigator
        // Shows the first category at once; with no categories this does nothing and the list
        // stays empty.
        select(0)
    }

    fun setNestedScrollView(scrollView: SuperNestedScrollView, height: Int) {
        nestedScrollView = scrollView
        scrollHeight = height
    }

    private fun select(index: Int) {
        val cates = data.items ?: return
        // An index outside the categories does nothing, e.g. index 3 when there are three
        // categories (indices 0..2).
        if (index !in cates.indices) return
        // The indicator is not tied to pages here, so select must move the tab highlight itself.
        indicator.onPageSelected(index)
        // A category with null items shows an empty list; the whole list is replaced, hence
        // notifyDataSetChanged.
        newsAdapter.items = cates[index].items ?: emptyList()
        newsAdapter.notifyDataSetChanged()
    }

    /**
     * select replaces its items wholesale, and views are looked up by id at each bind.
     */
    private class NewsAdapter : RecyclerView.Adapter<NewsAdapter.Holder>() {
        var items: List<NewsComponent.NewsItemBean> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.home_news_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.tv_news_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_news_time).text = item.dateline
            Utils.LoadStrPicture(holder.itemView.context, item.photo,
                holder.itemView.findViewById<ImageView>(R.id.iv_news_photo))
            // Each bind sets a new listener for this item, so a recycled row opens the link it now
            // shows; JHRoute.route ignores a null or blank link.
            holder.itemView.setOnClickListener { JHRoute.route(item.link) }
        }

        override fun getItemCount() = items.size
    }
}
