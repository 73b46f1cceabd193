package com.dorronor.mall.utils

import android.annotation.SuppressLint
import android.util.Log
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.CommonRecyclerAdapter
import com.dorronor.mall.model.BaseItems
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Fills a mall list with the "items" that api answers for params, a page at a time: start() loads
 * the first page in place of the rows, pulling the list up past its end adds the next one.
 * onLoaded runs after each page.
 */
internal class MallListPager<T>(
    private val refreshLayout: SmartRefreshLayout,
    private val adapter: CommonRecyclerAdapter<T>,
    private val api: String,
    val params: JSONObject,
    private val type: Type,
    private val onLoaded: () -> Unit = {}
) {
    private var page = 1

    init {
        refreshLayout.setOnLoadMoreListener {
            page++
            load()
        }
    }

    fun start() {
        page = 1
        adapter.data.clear()
        load()
    }

    @SuppressLint("CheckResult")
    private fun load() {
        HttpUtils.postWithObserver(api, params.put("page", page).toString())
            .map { Gson().fromJson<BaseResponse<BaseItems<T>>>(it, type) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                refreshLayout.finishLoadMore()
                it.data?.items?.let { items -> adapter.data.addAll(items) }
                onLoaded()
            }, {
                refreshLayout.finishLoadMore()
                Log.e("MallListPager", it.message.toString())
            })
    }
}

/**
 * The type of an answer holding a list of T under "items", for MallListPager.
 */
internal inline fun <reified T> itemsType(): Type = object : TypeToken<BaseResponse<BaseItems<T>>>() {}.type
