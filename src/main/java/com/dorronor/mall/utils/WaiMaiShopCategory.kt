/*
 * Drives a filterable shop list. Three header tabs open popups for category, sort order and
 * filters, and a horizontal tag row selects a tag. Each popup choice and each tag tap without a
 * link stores its value in the m-prefixed fields and calls requestShopList, which posts them to
 * the shop list endpoint. Replies replace the adapter's items, or are appended to them during a
 * load-more, with mPage counting the page. The host calls setRecyclerView before any results can
 * show; setRefreshLayout, setNestedScrollView and setThreeMenuRecyclerView wire in optional views,
 * and calls through views not yet set are skipped.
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
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.widget.WaiMaiShopCategoryPopWin
import com.dorronor.mall.widget.WaiMaiShopFilterPopWin
import com.dorronor.mall.widget.WaiMaiShopSortPopWin
import com.dorronor.waimai.adapter.MyThreeMenuAdapter
import com.dorronor.waimai.model.HomeCategory
import com.dorronor.waimai.model.HomeShopItems
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * view must contain the six header views looked up in init. anchor is where every popup is placed,
 * and scrollHeight is the offset scrolled to before a popup opens or a tag is tapped. waimaiList,
 * if given, is shown once by setRecyclerView.
 */
class WaiMaiShopCategory(private val ctx: Context, view: View, anchor: View, from: String, private val scrollHeight: Int, var waimaiList: HomeShopItems?) {

    /**
     * The three popups are lateinit and assigned by the init* methods called at the end of init.
     * The click listeners set just before them only read the popups when tapped, which is after
     * construction.
     */
    private lateinit var mFilterPopWin: WaiMaiShopFilterPopWin
    private lateinit var mSortPopWin: WaiMaiShopSortPopWin
    private lateinit var mCategoryPopWin: WaiMaiShopCategoryPopWin
    private var mNearbyAdapter: RvNearbyAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var srlMain: SmartRefreshLayout? = null
    /**
     * True only between a load-more pull and its reply. It makes requestShopList append rather
     * than replace, and it is cleared on both success and error.
     */
    private var isLoadMore = false
    private var mNestedScrollView: NestedScrollView? = null

    private var llCategory: LinearLayout
    private var tvCategory: TextView
    private var llSort: LinearLayout
    private var tvSort: TextView
    private var llFilter: LinearLayout
    private var tvFilter: TextView

    /**
     * Request state: mPage starts at 1, and every filter change sets it back to 1. An empty string
     * means the option is not set. An empty mTagId also clears the tag highlight in
     * requestShopList.
     */
    private var mPage = 1
    private var mCateId = ""
    private var mSort = ""
    private var mDelivery = ""
    private var mCoupons = ""
    private var mFeatures = ""
    private var mTagId = ""

    init {
        llCategory = view.findViewById(R.id.llCategory)
        tvCategory = view.findViewById(R.id.tvCategory)
        llSort = view.findViewById(R.id.llSort)
        tvSort = view.findViewById(R.id.tvSort)
        llFilter = view.findViewById(R.id.llFilter)
        tvFilter = view.findViewById(R.id.tvFilter)
        llCategory.setOnClickListener {
            tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
            // Scrolls to scrollHeight before showing the popup at anchor. The scroll is skipped
            // when setNestedScrollView has not been called.
            mNestedScrollView?.scrollTo(0,scrollHeight)
            XPopup.get(ctx)
                    .asCustom(mCategoryPopWin)
                    .atView(anchor)
                    .show()
        }
        llSort.setOnClickListener {
            tvSort.setTextColor(Color.parseColor("#FF4D5B"))
            mNestedScrollView?.scrollTo(0,scrollHeight)
            XPopup.get(ctx)
                    .asCustom(mSortPopWin)
                    .atView(anchor)
                    .show()
        }
        llFilter.setOnClickListener {
            tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
            mNestedScrollView?.scrollTo(0,scrollHeight)
            XPopup.get(ctx)
                    .asCustom(mFilterPopWin)
                    .atView(anchor)
                    .show()
        }

        initCategory()
        initSort()
        initFilter()
    }


    private fun initCategory() {
        mCategoryPopWin = WaiMaiShopCategoryPopWin(ctx)
        mCategoryPopWin.setListener(object : WaiMaiShopCategoryPopWin.Listener {
            // Choosing a category keeps the sort and filter choices, but it restarts at page 1 and
            // drops any selected tag.
            override fun clickCallback(title: String, id: String) {
                tvCategory.text = title
                mCateId = id
                mPage = 1
                mTagId = ""
                requestShopList()

            }
        })
        // Category items load asynchronously, so the popup has no primary items until this reply
        // arrives.
        HttpUtils.postUrlWithBaseResponse<HomeCategory>(ctx, "client/waimai/cate/index", "", false, object: OnRequestSuccess<BaseResponse<HomeCategory>>(){
            override fun onSuccess(url: String, data: BaseResponse<HomeCategory>) {
                super.onSuccess(url, data)
                mCategoryPopWin.setPrimaryDataList(data.data.items)
            }
        })
    }

    private fun initSort() {
        mSortPopWin = WaiMaiShopSortPopWin(ctx)
        mSortPopWin.setListener(object : WaiMaiShopSortPopWin.Listener {
            override fun clickCallback(title: String, value: String) {
                tvSort.setText(title)
                mSort = value
                mPage = 1
                mTagId = ""
                requestShopList()
            }

        })

        // The six titles and six values are added in the same order, so position i in one list
        // goes with position i in the other. To add an option, append to both lists.
        val sortTitles: ArrayList<String> = ArrayList()
        val sort: ArrayList<String> = ArrayList()
        sortTitles.add(ctx.getString(R.string.智能排序))
        sortTitles.add(ctx.getString(R.string.距离最近))
        sortTitles.add(ctx.getString(R.string.评分最高))
        sortTitles.add(ctx.getString(R.string.销量最高))
        sortTitles.add(ctx.getString(R.string.最早送达))
        sortTitles.add(ctx.getString(R.string.起送最低价))
        sort.add("default")
        sort.add("juli")
        sort.add("score")
        sort.add("sales")
        sort.add("ptime")
        sort.add("price")
        mSortPopWin.setSortTitle(sortTitles)
        mSortPopWin.setSortDataList(sort)
    }


    private fun initFilter() {
        mFilterPopWin = WaiMaiShopFilterPopWin(ctx)
        mFilterPopWin.setListener(object : WaiMaiShopFilterPopWin.Listener {
            // The three filter strings are stored exactly as the popup passes them. The category
            // and sort choices stay as they were.
            override fun clickCallback(pei: String, youhui: String, bizFeature: String) {
                mDelivery = pei
                mCoupons = youhui
                mFeatures = bizFeature
                mPage = 1
                mTagId = ""
                requestShopList()
            }
        })

        // Each pair of lists follows the same order rule as the sort lists: three delivery
        // entries, four coupon entries and five feature entries.
        val filterDelivery: ArrayList<String> = ArrayList()
        val filterDeliveryValue: ArrayList<String> = ArrayList()
        filterDelivery.add(ctx.getString(R.string.平台送))
        filterDelivery.add(ctx.getString(R.string.商家送))
        filterDelivery.add(ctx.getString(R.string.自提))
        filterDeliveryValue.add("roof_pei")
        filterDeliveryValue.add("shop_pei")
        filterDeliveryValue.add("is_ziti")
        mFilterPopWin.setFilterDeliveryTitle(filterDelivery)
        mFilterPopWin.setFilterDelivery(filterDeliveryValue)


        val filterCoupons: ArrayList<String> = ArrayList()
        val filterCouponsValue: ArrayList<String> = ArrayList()
        filterCoupons.add(ctx.getString(R.string.满减优惠))
        filterCoupons.add(ctx.getString(R.string.满返优惠))
        filterCoupons.add(ctx.getString(R.string.首单优惠))
        filterCoupons.add(ctx.getString(R.string.进店领券))
        filterCouponsValue.add("manjian")
        filterCouponsValue.add("manfan")
        filterCouponsValue.add("youhui_first")
        filterCouponsValue.add("coupon")
        mFilterPopWin.setFilterCouponsTitle(filterCoupons)
        mFilterPopWin.setFilterCoupons(filterCouponsValue)

        val filterFeature: ArrayList<String> = ArrayList()
        val filterFeatureValue: ArrayList<String> = ArrayList()
        filterFeature.add(ctx.getString(R.string.新店开业))
        filterFeature.add(ctx.getString(R.string.在线支付))
        filterFeature.add(ctx.getString(R.string.到店支付))
        filterFeature.add(ctx.getString(R.string.免费配送))
        // This title is built at runtime from a literal 0, the currency mark from Api and a
        // resource string, unlike the other titles.
        filterFeature.add("0" + Api.CURRENCY_MARK + ctx.getString(R.string.零元起送))
        filterFeatureValue.add("is_new")
        filterFeatureValue.add("online_pay")
        filterFeatureValue.add("is_daofu")
        filterFeatureValue.add("free_pei")
        filterFeatureValue.add("zero_amount")
        mFilterPopWin.setFilterBizFeatureTitle(filterFeature)
        mFilterPopWin.setFilterBizFeature(filterFeatureValue)

    }


    private fun requestShopList() {
        // An empty mTagId means there is no tag filter, so the tag row's highlight is removed to
        // match. A tag tap sets mTagId before this call, so its highlight stays.
        if (mTagId == ""){
            if (threeMenuAdapter != null){
                threeMenuAdapter!!.selectedTag = null
                threeMenuAdapter!!.notifyDataSetChanged()
            }
        }
        val jsonObject = JSONObject()
        // index is always sent as 1. The page number travels in page.
        jsonObject.put("index", "1")
        jsonObject.put("lng", Api.LON)
        jsonObject.put("lat", Api.LAT)
        jsonObject.put("cate_id", mCateId)
        jsonObject.put("tag_id", mTagId)
        jsonObject.put("page", mPage)
        jsonObject.put("order", mSort)
        jsonObject.put("pei_filter", mDelivery)
        jsonObject.put("youhui_filter", mCoupons)
        jsonObject.put("feature_filter", mFeatures)

        // Parsing runs on a new thread. Results are handled on the main thread, where the adapter
        // is changed.
        HttpUtils.postWithObserver("client/waimai/shop/shoplist", jsonObject.toString())
                .map(object : Function<String, BaseResponse<HomeShopItems>> {
                    // parses the raw response into the shop list model
                    override fun apply(t: String): BaseResponse<HomeShopItems> {
                        return Gson().fromJson(t, object : TypeToken<BaseResponse<HomeShopItems>>() {}.type)
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A load-more reply appends the new page's items and stops the spinner. Any
                    // other reply replaces the list, because the filters may have changed and
                    // mPage was reset to 1.
                    if (isLoadMore) {
                        isLoadMore = false
                        srlMain?.finishLoadMore()
                        mNearbyAdapter?.addItemDataList(it.data.items)
                    } else {
                        mNearbyAdapter?.clear()
                        mNearbyAdapter?.addItemDataList(it.data.items)
                    }
                }, {
                    Log.e("error", it.message.toString())
                    // Stops the load-more spinner even when the request fails. After a failed
                    // load-more the next reply of a changed filter replaces the list, and the next
                    // load-more asks for the same page again.
                    if (isLoadMore) {
                        isLoadMore = false
                        // Example: loading page 2 fails, so mPage goes from 2 back to 1, and the
                        // next pull adds 1 again and asks for page 2.
                        mPage--
                    }
                    srlMain?.finishLoadMore()
                })
    }

    /**
     * Each call makes a new adapter, so items shown earlier are dropped. style is passed to
     * RvNearbyAdapter unchanged. Until this runs, replies from requestShopList are dropped by the
     * safe calls.
     */
    fun setRecyclerView(style: String, recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        mNearbyAdapter = RvNearbyAdapter(ctx, style)
        mRecyclerView!!.adapter = mNearbyAdapter
        mRecyclerView!!.layoutManager = LinearLayoutManager(ctx)
        waimaiList?.let {
            mNearbyAdapter!!.clear()
            mNearbyAdapter!!.addItemDataList(it.items)
        }
        // Clearing waimaiList makes the initial data one-shot, so a second call starts with an
        // empty adapter instead of repeating those items.
        waimaiList = null
    }

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        this.srlMain = refreshLayout
        // Each pull increases mPage before the request, for example from 1 to 2. The current
        // category, sort, filters and tag are sent along with it.
        refreshLayout.setOnLoadMoreListener {
            isLoadMore = true
            mPage++
            requestShopList()
        }
    }

    fun setNestedScrollView(nestedScrollView: NestedScrollView){
        this.mNestedScrollView = nestedScrollView
    }

    /**
     * Clears every request field and undoes the label color change made by tab taps. The tab
     * titles stay as last chosen, and nothing is requested here.
     */
    private fun reset() {
        mPage = 1
        mCateId = ""
        mSort = ""
        mDelivery = ""
        mCoupons = ""
        mFeatures = ""
        mTagId = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
        tvSort.setTextColor(Color.parseColor("#333333"))
    }
    
    /**
     * Declared after init, so its null initializer runs after the init block. It is assigned only
     * in setThreeMenuRecyclerView and read only from later callbacks.
     */
    private var threeMenuAdapter: MyThreeMenuAdapter? = null

    fun setThreeMenuRecyclerView(data: List<HomeCategoryTag>?, rvThreeMenu: RecyclerView?) {
        // Does nothing if either argument is null. Each call creates a new adapter, which starts
        // without a selected tag.
        if (rvThreeMenu != null && data != null) {
            rvThreeMenu.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            threeMenuAdapter = MyThreeMenuAdapter(ctx)
            threeMenuAdapter!!.setOnItemClickListener { model ->
                if (TextUtils.isEmpty(model.link)) {
                    mNestedScrollView?.scrollTo(0,scrollHeight)
                    // reset runs first, so choosing a tag clears the category, sort and filter
                    // choices. Example: tap A selects A, tap A again turns the tag filter off, and
                    // tap B switches to B.
                    reset()
                    if (threeMenuAdapter!!.selectedTag != null && threeMenuAdapter!!.selectedTag == model
                    ) {
                        threeMenuAdapter!!.selectedTag = null
                        mTagId = ""
                    } else {
                        threeMenuAdapter!!.selectedTag = model
                        mTagId = model.tag_id
                    }
                    // The whole row is redrawn so the old highlight goes away and the new one
                    // shows.
                    threeMenuAdapter!!.notifyDataSetChanged()
                    requestShopList()
                } else {
                    JHRoute.route(model.link)
                }
            }
            rvThreeMenu.adapter = threeMenuAdapter
            threeMenuAdapter!!.setData(data)
        }
    }
}
