/*
 * Shows one shop's profile, its rush-buy goods in a horizontal row and its recommended goods in a
 * two-column grid. getYellowPage posts the shop id and location to mall/shop/detail through an
 * RxJava chain. The chain parses the reply with Gson on an IO thread and fills the views and both
 * adapters on the main thread.
 */
package com.dorronor.mall.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.adapter.YpRecommendAdapter
import com.dorronor.mall.adapter.YpRushBuyAdapter
import com.dorronor.mall.model.YellowPageBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * A mall shop's yellow page ("黄页": the shop's profile), opened with the extra "shopId": the shop,
 * its rush-buy goods and the goods it recommends.
 */
class YellowPageActivity : AppCompatActivity() {

    /**
     * Both adapters start empty and are filled once by getYellowPage.
     */
    private val recommendAdapter = YpRecommendAdapter()
    private val rushBuyAdapter = YpRushBuyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_yellow_page)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rvRushBuy).apply {
            layoutManager = LinearLayoutManager(this@YellowPageActivity, RecyclerView.HORIZONTAL, false)
            adapter = rushBuyAdapter
        }
        findViewById<RecyclerView>(R.id.rvRecommend).apply {
            layoutManager = GridLayoutManager(this@YellowPageActivity, 2)
            adapter = recommendAdapter
        }
        getYellowPage()
    }

    @SuppressLint("CheckResult")
    private fun getYellowPage() {
        // A missing "shopId" extra gives a null value, and put then removes shop_id from the
        // request.
        val params = JSONObject().put("shop_id", intent.getStringExtra("shopId")).put("lat", Api.LAT).put("lng", Api.LON)
        // The anonymous TypeToken keeps the generic type BaseResponse<YellowPageBean>, so Gson can
        // fill data. Because of subscribeOn, the map runs on the IO thread.
        HttpUtils.postWithObserver("mall/shop/detail", params.toString())
            .map { Gson().fromJson<BaseResponse<YellowPageBean>>(it, object : TypeToken<BaseResponse<YellowPageBean>>() {}.type) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val page = response.data ?: return@subscribe
                // The shop title fills both the toolbar and the shop name.
                findViewById<TextView>(R.id.tvTitle).text = page.detail.title
                findViewById<TextView>(R.id.tvShopName).text = page.detail.title
                findViewById<TextView>(R.id.tvRating).text = page.detail.avg_score
                findViewById<TextView>(R.id.tvBusinessHour).text = "营业时间 " + page.detail.yy_time
                Utils.LoadStrPicture(this, page.detail.logo, findViewById(R.id.ivShopLogo))
                // clearAndAdd replaces the rows, and a missing block leaves that list empty.
                rushBuyAdapter.data.clearAndAdd(page.rush_buy?.items)
                recommendAdapter.data.clearAndAdd(page.recommend?.items)
            }, {
                // Request and parse errors both end here. They are only logged, and the page keeps
                // its empty views.
                Log.e("YellowPageActivity", it.message.toString())
            })
    }
}
