/*
 * Runs a shop list screen: a filter bar (category popup, sort popup, a one-tap button), a
 * horizontal tag menu and pull-to-refresh/load-more all change the shared mPage, mCateId, mSort
 * and mTagId fields and then call requestShopList. requestShopList posts those fields and either
 * replaces or appends the adapter rows, depending on isLoadMore. The constructor shows the initial
 * list and categories without a request. The host then attaches the list, the refresh layout and
 * the scroll container; until the container is set, the filter clicks do not scroll.
 */
package com.dorronor.mall.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branora.waimai.R
import com.dorronor.common.model.HomeCategoryTag
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.mall.adapter.HpShopListAdapter
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.MallShopCategoryPopWin2
import com.dorronor.mall.widget.MallShopSortPopWin2
import com.dorronor.waimai.adapter.MyThreeMenuAdapter
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * view must contain the llCategory/llSort/llFilter bar; popups open at anchor, and scrollHeight is
 * the scroll offset applied before each filter action.
 */
class MallShopCategory(
        private val ctx: Context,
        private val view: View,
        private val anchor: View,
        private val scrollHeight: Int,
        cateId: String? = null,
        mallList: ShopListBean?
) {

    private lateinit var mCategoryPopWin: MallShopCategoryPopWin2
    private lateinit var mSortPopWin: MallShopSortPopWin2
    /**
     * One-based page index, set back to 1 by refresh and reset(), raised by load-more and lowered
     * again when a load-more fails.
     */
    private var mPage: Int = 1
    var mCateId: String = ""
    private var mSort: String = ""
    private var mTagId: String = ""
    private var mNestedScrollView: NestedScrollView? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Chooses append (true) or replace (false) for the next response; only the load-more listener
     * sets it.
     */
    private var isLoadMore: Boolean = false
    private var srlMain: SmartRefreshLayout? = null

    // 分类 / 筛选
    private val llCategory: LinearLayout
    private val tvCategory: TextView
    private val llSort: LinearLayout
    private val tvSort: TextView
    private val llFilter: LinearLayout
    private val tvFilter: TextView

    private var mShopListAdapter: HpShopListAdapter? = null

    init {
        llCategory = view.findViewById(R.id.llCategory)
        tvCategory = view.findViewById(R.id.tvCategory)
        llSort = view.findViewById(R.id.llSort)
        tvSort = view.findViewById(R.id.tvSort)
        llFilter = view.findViewById(R.id.llFilter)
        tvFilter = view.findViewById(R.id.tvFilter)
        // reset() clears every filter before this one is highlighted, so a later pick in the
        // category popup is sent with empty sort and tag; the request itself waits for the popup's
        // listener.
        llCategory.setOnClickListener {
            mNestedScrollView?.scrollTo(0, scrollHeight)
            reset()
            tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
            XPopup.get(ctx)
                    .asCustom(mCategoryPopWin)
                    .atView(anchor).show()
        }
        llSort.setOnClickListener {
            mNestedScrollView?.scrollTo(0, scrollHeight)
            reset()
            tvSort.setTextColor(Color.parseColor("#FF4D5B"))
            XPopup.get(ctx)
                    .asCustom(mSortPopWin)
                    .atView(anchor).show()
        }
        // Unlike the other two buttons, this one opens no popup and requests at once with only the
        // fixed groupby value, since reset() just cleared category and tag.
        llFilter.setOnClickListener {
            reset()
            mSort = "juli"
            mNestedScrollView?.scrollTo(0, scrollHeight)
            tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
            requestShopList()
        }
        // A null or empty cateId leaves mCateId as the empty string.
        cateId?.let {
            if (cateId.isNotEmpty()) {
                mCateId = it
            }
        }
        // initCategory must run before the mallList block below, which calls into the lateinit
        // mCategoryPopWin.
        initCategory()
        initSort()
        initNearbyBiz()
        mShopListAdapter = HpShopListAdapter()
        // Initial rows come from mallList directly; no request is made until the user acts.
        mallList?.run {
            items?.run {
                mShopListAdapter?.data?.clearAndAdd(this)
            }
            cate_items?.run {
                mCategoryPopWin.setCategoryDataList(this)
            }
        }
    }

    private fun initCategory() {
        mCategoryPopWin = MallShopCategoryPopWin2(ctx)
        // The page was already set to 1 by the reset() in the llCategory click, so the new
        // category starts from the first page.
        mCategoryPopWin.setListener { title, id ->
            XPopup.get(ctx).dismiss()
            tvCategory.text = title
            mCateId = id
            requestShopList()
        }
    }

    private fun initSort() {
        mSortPopWin = MallShopSortPopWin2(ctx)
        mSortPopWin.setListener { title, sort ->
            XPopup.get(ctx).dismiss()
            tvSort.text = title
            mSort = sort
            requestShopList()
        }
        // The two lists are matched by index: title 0 sends "views", title 1 sends "score".
        val sortTitle = arrayListOf<String>()
        val sortDatas = arrayListOf<String>()
        sortTitle.add("按人气")
        sortTitle.add("按星级")
        sortDatas.add("views")
        sortDatas.add("score")
        mSortPopWin.setSortTitle(sortTitle)
        mSortPopWin.setSortDataList(sortDatas)
    }

    private fun initNearbyBiz() {}

    fun setRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        // The adapter created in init already holds the constructor's rows, so they appear as soon
        // as it is attached.
        mRecyclerView?.adapter = mShopListAdapter
        mRecyclerView?.layoutManager = LinearLayoutManager(ctx)
    }

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        srlMain = refreshLayout
        // The flag must be set before the request so the response is appended; after page 1 is
        // shown, this asks for page 2.
        srlMain?.setOnLoadMoreListener {
            isLoadMore = true
            mPage++
            requestShopList()
        }
        srlMain?.setOnRefreshListener {
            mPage = 1
            requestShopList()
        }
    }

    fun setNestedScrollView(nestedScrollView: NestedScrollView) {
        mNestedScrollView = nestedScrollView
    }

    /**
     * Every caller goes through here; the body carries the current page, the coordinates from Api,
     * and the tag, category and sort fields as they stand at call time.
     */
    private fun requestShopList() {
        val json = JSONObject()
        json.put("page", mPage)
        json.put("lng", Api.LON)
        json.put("lat", Api.LAT)
        json.put("tag_id", mTagId)
        json.put("mall_cate_id", mCateId)
        json.put("groupby", mSort)
        HttpUtils.postWithObserver("mall/shop/items", json.toString())
                // parse the raw response into the shop list model
                .map(object : Function<String, BaseResponse<ShopListBean>> {
                    override fun apply(t: String): BaseResponse<ShopListBean> {
                        return Gson().fromJson(t, object : TypeToken<BaseResponse<ShopListBean>>() {}.type)
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Load-more appends the new page to the current rows; every other request
                    // replaces them, so page 1 restarts the list. The flag is cleared when the
                    // load-more request ends, answered or failed.
                    if (isLoadMore) {
                        isLoadMore = false
                        srlMain?.finishLoadMore()
                        mShopListAdapter?.data?.addAll(it.data.items)
                    } else {
                        mShopListAdapter?.data?.clearAndAdd(it.data.items)
                        srlMain?.finishRefresh()
                    }
                }, {
                    Log.e("error", it.message.toString())
                    // The spinner stops; a failed load-more asks for the same page next time.
                    if (isLoadMore) {
                        isLoadMore = false
                        mPage--
                        srlMain?.finishLoadMore()
                    } else {
                        srlMain?.finishRefresh()
                    }
                })
    }

    /**
     * Only the text colours are restored; tvCategory and tvSort keep the last picked title, and
     * isLoadMore is left unchanged.
     */
    private fun reset() {
        mPage = 1
        mCateId = ""
        mSort = ""
        mTagId = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
        tvSort.setTextColor(Color.parseColor("#333333"))
    }

    fun setThreeMenuRecyclerView(data: List<HomeCategoryTag>?, rvThreeMenu: RecyclerView?) {
        // With either argument null, nothing is set up and the tag menu stays empty.
        if (rvThreeMenu == null || data == null) {
            return
        }
        rvThreeMenu.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        val adapter = MyThreeMenuAdapter(ctx)
        // A tag with an empty link filters the list by its tag_id from page 1, with every other
        // filter cleared; any other tag routes to its link and leaves the list unchanged.
        adapter.setOnItemClickListener {
            if (TextUtils.isEmpty(it.link)) {
                reset()
                mTagId = it.tag_id
                requestShopList()
            } else {
                JHRoute.route(it.link)
            }
        }
        rvThreeMenu.adapter = adapter
        // Data is given after the adapter is attached to the RecyclerView.
        adapter.setData(data)
    }

}
