/*
 * Lists a shop's coupons vertically. onCreate takes the shop id from the intent and posts it to
 * the mall/coupon/items endpoint. When the parsed response arrives on the main thread, the
 * adapter's rows are replaced with the returned items. The adapter's claim callback sends the same
 * request again, so each claim is followed by a fresh list from the server. Request failures are
 * only printed, and the current rows stay as they are.
 */
package com.dorronor.mall.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branora.waimai.R
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.ShopCouponsAdapter
import com.dorronor.mall.model.ShopCouponsBean
import com.dorronor.waimai.language.MultiLanguageUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * 店铺优惠券
 */
class ShopCouponsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate right after the first request starts. The response is delivered through
     * the main thread after onCreate returns, so the adapter exists by the time onNext touches it.
     */
    private lateinit var mCouponsAdapter: ShopCouponsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_shop_coupons)
        findViewById<TextView>(R.id.tvTitle).text = "店铺优惠券"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        //优惠券
        getCoupons(getShopId())
        //adapter
        mCouponsAdapter = ShopCouponsAdapter()
        // a claimed coupon reloads the list, which then shows it as claimed
        mCouponsAdapter.onCouponReceived = { getCoupons(getShopId()) }
        findViewById<RecyclerView>(R.id.rvShopCoupons).adapter = mCouponsAdapter
        //layoutManager
        findViewById<RecyclerView>(R.id.rvShopCoupons).layoutManager = LinearLayoutManager(this)
    }

    /**
     * 初始化语言信息
     */
    override fun attachBaseContext(newBase: Context) {
        val language = MultiLanguageUtil.attachBaseContext(newBase)
        super.attachBaseContext(language)
    }

    /**
     * A missing "shopId" extra yields "0". An extra that is present but null becomes an empty
     * string through orEmpty.
     */
    private fun getShopId(): String {
        return if (intent.hasExtra("shopId")) {
            intent.getStringExtra("shopId")
        } else {
            "0"
        }.orEmpty()
    }

    @SuppressLint("CheckResult")
    private fun getCoupons(shopId: String) {
        // The body is a single-field object such as {"shop_id":"12"}.
        val paramObj =
            JSONObject().apply { put("shop_id", shopId) }
        // subscribeOn moves the post and the Gson parsing to the io scheduler. observeOn then
        // hands the parsed BaseResponse to the main thread, where the adapter can be touched.
        HttpUtils.postWithObserver("mall/coupon/items", paramObj.toString())
            .map { json ->
                Gson().fromJson<BaseResponse<ShopCouponsBean>>(
                    json,
                    object : TypeToken<BaseResponse<ShopCouponsBean>>() {}.type
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<ShopCouponsBean>> {
                override fun onSubscribe(s: Subscription) {
                    // Requests an unbounded amount, so the response is never held back by
                    // backpressure.
                    s.request(Long.MAX_VALUE)
                }

                override fun onNext(t: BaseResponse<ShopCouponsBean>) {
                    // The response replaces the rows, so a reload after a claim lists each
                    // coupon once.
                    mCouponsAdapter.data.clearAndAdd(t.data.items)
                }

                // No retry and no message to the user; the list keeps its previous rows.
                override fun onError(t: Throwable) {
                    t.printStackTrace()
                }

                override fun onComplete() {
                    Log.e("getCoupons", "onSuccessful")
                }
            })
    }
}
