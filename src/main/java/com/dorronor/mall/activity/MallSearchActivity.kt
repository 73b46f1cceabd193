/*
 * Searches mall goods by keyword. onCreate builds the list, creates a MallListPager for
 * mall/search/items with an empty params object and wires the search triggers. Nothing loads until
 * search() writes the keyword and location into that shared params object and starts the pager.
 * The lambda given to the pager shows the empty-state text from the adapter's rows.
 */
package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.mall.adapter.SearchProductAdapter
import com.dorronor.mall.model.SearchProductBean
import com.dorronor.mall.utils.MallListPager
import com.dorronor.mall.utils.itemsType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject

/**
 * Mall search, opened from the home search bar: the shops whose goods match the keyword, with
 * those goods, a page at a time.
 */
class MallSearchActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun buildIntent(context: Context): Intent = Intent(context, MallSearchActivity::class.java)
    }

    /**
     * One adapter is used by the list, the pager, the empty-state check and search(), which also
     * sets its keyWords.
     */
    private val adapter = SearchProductAdapter()
    /**
     * Set in onCreate before the search listeners are attached, so search() always finds it set.
     */
    private lateinit var pager: MallListPager<SearchProductBean.ItemsBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_search)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@MallSearchActivity)
            adapter = this@MallSearchActivity.adapter
        }
        pager = MallListPager(findViewById<SmartRefreshLayout>(R.id.srlList), adapter, "mall/search/items",
            JSONObject(), itemsType<SearchProductBean.ItemsBean>()) {
            // The empty text is visible only when the adapter has no rows.
            findViewById<TextView>(R.id.tvEmpty).visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tvSearch).setOnClickListener { search() }
        // Only the IME search action runs a search and returns true to consume the event. Other
        // actions return false.
        findViewById<EditText>(R.id.etKeyword).setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search() }
        }
    }

    private fun search() {
        // The keyword is trimmed. An empty keyword is still sent.
        val keyword = findViewById<EditText>(R.id.etKeyword).text.toString().trim()
        adapter.keyWords = keyword
        // put replaces existing keys, so each search overwrites the previous keyword and reads
        // Api.LAT and Api.LON again.
        pager.params.put("keyword", keyword).put("lat", Api.LAT).put("lng", Api.LON)
        pager.start()
    }
}
