/*
 * Cancel, delete and confirm all go through operate(), which posts the order id and parses the raw
 * reply itself. The two share lookups use the typed base-response call and report only through
 * pintuanInfo or cutShareInfo on success and tip on failure. Callers see results only by observing
 * the LiveData fields, which are set inside the request callbacks. A null id is sent as empty text
 * throughout, and the true flag is passed unchanged to every HttpUtils call.
 */
package com.dorronor.mall.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.mall.model.CutShareInfo
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.google.gson.Gson
import com.uuzuche.lib_zxing.activity.CodeUtils
import org.json.JSONObject

/**
 * The operations on a mall order. Each reply's message goes to [tip]; a done cancel, delete or
 * confirm sets [operatorResult] to true (false when the server refused it); the share
 * information of a group-buy or bargain order arrives in [pintuanInfo] or [cutShareInfo].
 */
class OrderOperatorViewModel : ViewModel() {

    val tip = MutableLiveData<String>()
    val operatorResult = MutableLiveData<Boolean>()
    val pintuanInfo = MutableLiveData<PintuanDetailInfoBean>()
    val cutShareInfo = MutableLiveData<CutShareInfo>()

    fun cancelOrder(context: Context, orderId: String?) {
        operate(context, "mall/order/cancel", orderId)
    }

    fun deleteOrder(context: Context, orderId: String?) {
        operate(context, "mall/order/delete", orderId)
    }

    fun confirmOrder(context: Context, orderId: String?) {
        operate(context, "mall/order/confirm", orderId)
    }

    fun getPintuanInfo(context: Context, orderId: String?) {
        val params = JSONObject().put("order_id", orderId ?: "").toString()
        HttpUtils.postUrlWithBaseResponse(context, "mall/order/pintuan_info", params, true,
            object : OnRequestSuccess<BaseResponse<PintuanDetailInfoBean>>() {
                override fun onSuccess(url: String, data: BaseResponse<PintuanDetailInfoBean>) {
                    // Group-buy info is published only when its items are non-null; an answer
                    // without them leaves pintuanInfo unchanged and tip untouched.
                    data.data?.items?.let { pintuanInfo.value = data.data }
                }

                override fun onFailure(e: Exception?) {
                    tip.value = e?.message
                }
            })
    }

    fun getCutShareInfo(context: Context, logId: String?) {
        val params = JSONObject().put("log_id", logId ?: "").toString()
        HttpUtils.postUrlWithBaseResponse(context, "mall/order/cut_share_info", params, true,
            object : OnRequestSuccess<BaseResponse<CutShareInfo>>() {
                override fun onSuccess(url: String, data: BaseResponse<CutShareInfo>) {
                    // An answer without data ends here, so neither cutShareInfo nor tip changes.
                    val info = data.data ?: return
                    // The QR code is a 400 by 400 pixel image of JHRoute.webUrl(share_link) with
                    // no logo; without a link, qrBitmap keeps what the bean already held.
                    info.share_link?.let { info.qrBitmap = CodeUtils.createImage(JHRoute.webUrl(it), 400, 400, null) }
                    cutShareInfo.value = info
                }

                override fun onFailure(e: Exception?) {
                    tip.value = e?.message
                }
            })
    }

    private fun operate(context: Context, api: String, orderId: String?) {
        val params = JSONObject().put("order_id", orderId ?: "").toString()
        HttpUtils.postUrl(context, api, params, true, object : OnRequestSuccessCallback {
            override fun onBeforeAnimate() {}

            override fun onErrorAnimate() {}

            override fun onSuccess(url: String, data: String) {
                // A reply that is not SharedResponse JSON, or parses to null, is dropped, and
                // neither tip nor operatorResult changes.
                val response = try {
                    Gson().fromJson(data, SharedResponse::class.java)
                } catch (e: Exception) {
                    null
                } ?: return
                tip.value = response.message
                // Only error "0" gives true; any other value, null included, gives false, e.g. "1"
                // gives false.
                operatorResult.value = "0" == response.error
            }
        })
    }
}
