/*
 * Binds a shop's coupon list and lets the user claim a coupon by tapping it. Binding styles each
 * row as claimable or already taken from receive_status. A tap needs a login token first. It then
 * posts the coupon id on an IO thread and handles the reply on the main thread, where a successful
 * claim calls onCouponReceived so the owner can reload and rebind the row as taken.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.ShopCouponsBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * @packageName com.dorronor.mall.adapter
 * @description 店铺优惠券
 */

class ShopCouponsAdapter : CommonRecyclerAdapter<ShopCouponsBean.ItemsBean>(R.layout.mall_rv_item_coupon) {

    /**
     * Set by the owner. Runs on the main thread after a claim whose reply has error "0".
     */
    var onCouponReceived: (() -> Unit)? = null

    override fun onBindData(holder: CommonHolder, item: ShopCouponsBean.ItemsBean) {
        holder.itemView.apply {
            // Only receive_status "0" counts as claimable. Null or any other value gets the grey
            // style with the taken badge shown.
            isEnabled = item.receive_status != null && item.receive_status == "0"
            if (isEnabled) {
                findViewById<TextView>(R.id.tvRmbTag).setTextColor(Color.parseColor("#FF725C"))
                findViewById<TextView>(R.id.tvAmount).setTextColor(Color.parseColor("#FF725C"))
                findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#FF725C"))
                findViewById<TextView>(R.id.tvScale).setTextColor(Color.parseColor("#FF725C"))
                findViewById<TextView>(R.id.tvDate).setTextColor(Color.parseColor("#FF725C"))
                findViewById<TextView>(R.id.tvBargain).setTextColor(Color.parseColor("#FF725C"))
                findViewById<ImageView>(R.id.ivHasGet).visibility = View.GONE
                setBackgroundResource(R.mipmap.ic_unuse_coupon)
            } else {
                findViewById<TextView>(R.id.tvRmbTag).setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(R.id.tvAmount).setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(R.id.tvScale).setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(R.id.tvDate).setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(R.id.tvBargain).setTextColor(Color.parseColor("#666666"))
                findViewById<ImageView>(R.id.ivHasGet).visibility = View.VISIBLE
                setBackgroundResource(R.mipmap.mall_bg_coupons_yiling)
            }
            findViewById<TextView>(R.id.tvAmount).text = item.coupon_amount
            findViewById<TextView>(R.id.tvTitle).text = item.title
            // The template is filled with order_amount, and the currency mark and a fixed suffix
            // are appended after it.
            findViewById<TextView>(R.id.tvScale).text = String.format(context.getString(R.string.mall_满用店铺优惠券), item.order_amount) + Api.CURRENCY_MARK + "可使用"
            // ltime holds seconds. toInt() gives an Int that is multiplied by a Long, so the
            // product is a Long; for example "1000" becomes 1,000,000 ms for Date.
            findViewById<TextView>(R.id.tvDate).text = context.getString(R.string.有效期至) + SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(Date(item.ltime.toInt() * 1000L))
        }

    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopCouponsBean.ItemsBean) {
        // With no token the user is sent to login and no request is made; the claim needs another
        // tap after logging in.
        if (TextUtils.isEmpty(Api.TOKEN)) {
            itemView.context.startActivity(Utils.getLoginIntent(itemView.context))
            return
        }

        val json = JSONObject().apply {
            put("coupon_id", item.coupon_id)
        }

        // The body is parsed to JSONObject on the IO thread, so a reply that is not valid JSON
        // lands in the error callback, which only prints the stack trace and shows no toast.
        HttpUtils.postWithObserver("mall/coupon/get_coupon", json.toString())
                .map { response -> JSONObject(response) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    Toast.makeText(itemView.context, result.optString("message"), Toast.LENGTH_SHORT).show()
                    // Let the owner refresh after a coupon was received
                    if (result.optString("error") == "0") {
                        onCouponReceived?.invoke()
                    }
                }, { throwable -> throwable.printStackTrace() })
    }
}
