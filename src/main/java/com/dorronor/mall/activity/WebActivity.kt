/*
 * Hosts a WebFragment for the URL passed in the intent and also carries the PayPal checkout flow.
 * paypalPay must be called with an Activity context: it starts PayPalService, opens PayPal's
 * payment screen for a result and stores the invoice in the shared mInvoice. When this activity
 * receives the PayPal result, the confirmed payment id is posted together with mInvoice to
 * client/payment/paypal_return, and onSuccess only logs the reply. A card-selection result is
 * copied into WebPayViewModel.credit_cardId instead. paypalPay therefore has to run before the
 * PayPal result arrives.
 */
package com.dorronor.mall.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.branora.waimai.R
import com.dorronor.common.model.Data_WaiMai_PayOrder
import com.dorronor.common.utils.AndroidBug5497Workaround
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.mall.fragment.WebFragment
import com.dorronor.mall.viewmodel.WebPayViewModel
import com.paypal.android.sdk.payments.PayPalConfiguration
import com.paypal.android.sdk.payments.PayPalPayment
import com.paypal.android.sdk.payments.PayPalService
import com.paypal.android.sdk.payments.PaymentActivity
import com.paypal.android.sdk.payments.PaymentConfirmation
import java.math.BigDecimal
import org.json.JSONException
import org.json.JSONObject

/**
 * 加载H5 页面，
 */

class WebActivity : AppCompatActivity(),OnRequestSuccessCallback {
    companion object {
        private const val INTENT_PARAM_URL = "url"

        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
         * buildIntentWithoutFlag leaves it off for starts from an Activity.
         */
        @JvmStatic
        fun buildIntent(context: Context, url: String): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra(INTENT_PARAM_URL, url)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        @JvmStatic
        fun buildIntentWithoutFlag(context: Context, url: String): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra(INTENT_PARAM_URL, url)
            }
        }
        /**
         * 跳转PayPay支付页面
         */
        private const val PAYPAL_REQUEST = 258

        /**
         * context is cast to Activity below, so any other context throws. If clientId, invoice,
         * item_name, currency_code or paypal_mode is empty, nothing is started and mInvoice keeps
         * its earlier value.
         */
        @JvmStatic
        fun paypalPay(context: Context, data: Data_WaiMai_PayOrder) {
            Log.d("dbg","-------$data")
            if (!TextUtils.isEmpty(data.clientId) && !TextUtils.isEmpty(data.invoice) && !TextUtils.isEmpty(data.item_name) && !TextUtils.isEmpty(data.currency_code) && !TextUtils.isEmpty(data.paypal_mode)) {
                val paypalConfiguration = PayPalConfiguration()
                // The environment string is set here directly, not taken from data.
                paypalConfiguration.environment("live")
                Log.d("dbg", "initPaypal: 确认订单 客户端id == ${data.clientId}")
                paypalConfiguration.clientId(data.clientId)
                // The service gets the same configuration that is later put on the payment intent.
                val intent = Intent(context, PayPalService::class.java)
                intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfiguration)
                context.startService(intent)
                //发起请求
                val payment = PayPalPayment(
                    BigDecimal(data.amount),
                    data.currency_code,
                    data.item_name,
                    PayPalPayment.PAYMENT_INTENT_SALE
                )
                // The invoice is attached to the payment and also kept in mInvoice for the
                // confirmation request.
                payment.invoiceNumber(data.invoice)
                val paymentIntent = Intent(context, PaymentActivity::class.java)
                paymentIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, paypalConfiguration)
                paymentIntent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment)
                //启动支付，数据在onActivityResult
                (context as Activity).startActivityForResult(
                    paymentIntent,
                    PAYPAL_REQUEST
                )
                // Stored after the payment screen is launched. Its result is delivered later
                // through onActivityResult, so the value is in place by then.
                mInvoice = data.invoice

            }
        }
        /**
         * Lives in the companion, so all instances share it, and a second paypalPay call
         * overwrites the first invoice.
         */
        var  mInvoice:String ?=null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//设置屏幕竖屏

        // A missing url extra reaches the fragment as an empty string.
        val url = intent.getStringExtra(INTENT_PARAM_URL).orEmpty()
        // commitNow attaches the fragment synchronously, before onCreate continues.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fm_container, WebFragment.newInstance(url))
            .commitNow()
        AndroidBug5497Workaround.assistActivity(this)

    }
    /**
     * Only RESULT_OK is handled, so cancelled card picks and cancelled PayPal payments are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("dbg", "webActivity result 被回调了...")

        if(resultCode == Activity.RESULT_OK){
            // credit_cardId becomes null when data or its card_id extra is absent.
            if(requestCode == WebPayViewModel.REQUEST_SELECT_CREDITCARD){
                //选择的信用卡
                WebPayViewModel.credit_cardId = data?.getStringExtra("card_id")
            }
            else if(requestCode == PAYPAL_REQUEST){
                //paypay支付界面返回的数据
                val confirm =
                    data?.getParcelableExtra<PaymentConfirmation>(PaymentActivity.EXTRA_RESULT_CONFIRMATION)
                // Without a PaymentConfirmation extra, nothing is sent to the server.
                if (confirm != null) {
                    try {
                        Log.i("paymentExample", confirm.toJSONObject().toString(4))
                        // The proof-of-payment id is what the server receives as paymentId.
                        val id = confirm.getProofOfPayment().paymentId;
                        Log.e("paymentExample", "onActivityResult:id= $id")
                        confirmPaypleResult("client/payment/paypal_return", id)
                    } catch (e: JSONException) {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e)
                    }
                }
            }
        }
    }

    /**
     * 确认paypay支付返回的结果
     */
    private fun confirmPaypleResult(api: String, paymentId: String) {
        // The body looks like {"trade_no":"<invoice>","paymentId":"<id>"}. A null mInvoice makes
        // put drop trade_no.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("trade_no", mInvoice)
            jsonObject.put("paymentId", paymentId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = jsonObject.toString()
        // This activity is passed as the callback, so the reply comes back through onSuccess.
        HttpUtils.postUrl(this, api, json, true, this)
    }
    /**
     * Required by OnRequestSuccessCallback; nothing is animated here.
     */
    override fun onBeforeAnimate() {
    }

    /**
     * Only the paypal_return reply is recognised, and it is only logged; replies for other urls
     * are ignored.
     */
    override fun onSuccess(url: String?, data: String?) {
        if(url == "client/payment/paypal_return"){
            Log.d("dbg", "paypal支付结果 === $data")
        }
    }

    /**
     * Required by the callback interface; errors get no handling here.
     */
    override fun onErrorAnimate() {
    }
}
