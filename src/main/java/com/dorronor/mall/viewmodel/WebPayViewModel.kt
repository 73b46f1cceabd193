/*
 * Runs a payment started from a web page. requestPay first fetches the member's balance, then
 * shows a PaymentDialog. The method and the use_money flag picked there go into getRequest, which
 * builds the request body and endpoint from the WebPaymentJson and parses the reply. "euroalipay"
 * orders open code_url and ask the user to confirm. Other methods go through WaiMaiPay. rebackUrl
 * reaches paymentResultUrl through onFinish, the "weixin_pay_success" EventBus event or an order
 * with no data, and errors go to tip. The companion fields are shared by every instance, and
 * EventBus registration spans init to onCleared.
 */
package com.dorronor.mall.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.branora.waimai.R
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data_WaiMai_PayOrder
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.model.WebPaymentJson
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.WaiMaiPay
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.activity.SelectCreditCardActivity
import com.dorronor.waimai.dialog.PaymentDialog
import com.dorronor.waimai.model.MineProfileBean
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class WebPayViewModel(application: Application) : BaseViewModel(application), WaiMaiPay.OnPayListener {
    /**
     * Reloaded from the profile on every requestPay; a null body or null money gives 0.0, and the
     * value is shown in the payment dialog.
     */
    private var mBalance: Double = 0.0
    /**
     * Saved before the dialog opens, so the later success paths (onFinish, the EventBus event, the
     * confirm dialog) can all report the same URL.
     */
    private var rebackUrl: String? = null
    private var waimaiPay: WaiMaiPay? = null



    /**
     * Receives rebackUrl, which may be null, once a payment counts as finished.
     */
    val paymentResultUrl = MutableLiveData<String>()
    val tip = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Last payment method picked in the dialog. getRequest falls back to it when
         * WebPaymentJson.code is empty, and always sends it for the default "from" case.
         */
        var code:String?=null
        var credit_cardId:String?=null

        /**
         * Request code 256, passed to startActivityForResult when the card picker is opened.
         */
        val REQUEST_SELECT_CREDITCARD=0x100
    }

    init {
        // Paired with the unregister in onCleared; without that, EventBus would keep this view
        // model after it is cleared.
        EventBus.getDefault().register(this)
    }

    fun requestPay(webPaymentJson: WebPaymentJson, context: Context) {
        loadProfile(webPaymentJson, context)
    }


    //加载我的余额来进行处理
    private fun loadProfile(webPaymentJson: WebPaymentJson, context: Context) {
        HttpUtils.postUrlWithBaseResponse(
            context,
            "client/member/info",
            "",
            false,
            object : OnRequestSuccess<BaseResponse<MineProfileBean>>() {
                override fun onSuccess(url: String, data: BaseResponse<MineProfileBean>) {
                    super.onSuccess(url, data)
                    // Example: money 12.5 gives mBalance 12.5; a missing profile or money gives
                    // 0.0.
                    mBalance=(if (data.data ==null || data.data?.money == null) 0.00 else data.data?.money?.toDouble())!!

                    // Made for each payment with the screen that asks for it, so a screen made
                    // again (the view model outliving the old one) pays from itself.
                    waimaiPay = WaiMaiPay(context, this@WebPayViewModel)

                    rebackUrl = webPaymentJson.rebackurl

                    Log.d("jyw","我的余额还有 == "+mBalance)
                    val paymentDialog = PaymentDialog(context, "", webPaymentJson.amount,mBalance, object : PaymentDialog.OnPaymentListener {//选择支付帐户
                        override fun onPayment(paymentParam: String, code: String) {


                            Log.e("jyw",paymentParam+"code == "+code)
                            // Stored in the companion so getRequest and the WaiMaiPay call below
                            // read the same method.
                            WebPayViewModel.code=code

                            val parser= JsonParser()
                            //把字符串的方式变成json对象来进行处理
                            val element=(parser.parse(paymentParam) as JsonObject).get("use_money")
                            //把值装到json里面去
                            if(element.asString!=null){
                                // Copied so getRequest can send use_money 1 only when this string
                                // is "1".
                                webPaymentJson.use_money=element.asString

                                Log.d("jyw","使用混合支付 == "+element.asString)

                            }

                            Log.d("jyw","使用混合支付2 == "+element.asString)

                            // The request runs on the io scheduler and results come back on the
                            // main thread, where the LiveData values below are set.
                            addDisposable(getRequest(webPaymentJson)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(DialogTransformer(context, true))
                                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data_WaiMai_PayOrder>>() {
                                    override fun onSuccess(t: BaseResponse<Data_WaiMai_PayOrder>?) {
                                        if (t==null){
                                            return
                                        }
                                        val error=t.error
                                        val data=t.data
                                        val message=t.message
                                        // error 0 is success. A successful reply without data
                                        // means nothing is left to pay, so the flow goes straight
                                        // to rebackUrl. A non-zero error with an empty message
                                        // shows nothing.
                                        if (error==0) {
                                            if (data != null) {
                                                // This code is the onPayment parameter, equal to the
                                                // companion value set just above.
                                                if (code == "euroalipay") {
                                                    if(!TextUtils.isEmpty(data.code_url)) {
                                                        // The payment finishes outside the app with no
                                                        // callback here, so the user confirms it by hand in
                                                        // showConfirmAliPay.
                                                        JHRoute.route(data.code_url)
                                                        showConfirmAliPay(context)
                                                    }
                                                } else if(waimaiPay!=null){
                                                    // The result comes back through onFinish.
                                                    waimaiPay?.pay("", WebPayViewModel.code, data)
                                                }
                                            }else {
                                                paymentResultUrl.value = rebackUrl
                                            }
                                        } else if (!TextUtils.isEmpty(message)) {
                                            tip.value = message
                                        }
                                    }

                                    override fun onFailure(throwable: Throwable?, message: String?) {
                                        throwable?.printStackTrace()
                                        // The server message wins over the exception text; if both
                                        // are empty, no tip is set.
                                        if (!TextUtils.isEmpty(message)){
                                            tip.value=message
                                        }else if (!TextUtils.isEmpty(throwable?.message)) {
                                            tip.value = throwable?.message
                                        }
                                    }

                                }))
                        }

                        //通过展示dialog来进行的
                        override fun goActivity(flag:String) {
                            // Only the "credit_card" flag does anything. context must be an
                            // Activity, and the result goes to that Activity with
                            // REQUEST_SELECT_CREDITCARD.
                            if (flag=="credit_card"){
                                val intent  = Intent(context,SelectCreditCardActivity::class.java)
                               //启动一个带返回值的
                                (context as Activity).startActivityForResult(
                                    intent, REQUEST_SELECT_CREDITCARD)
                            }


                        }
                    })
                    paymentDialog.setOnDismissListener {
                    }
                    paymentDialog.show()
                }
            })
    }

    //设置支付返回时的Listener
    private lateinit var peisongCardBackListener: ((String) -> Unit)
    /**
     * The listener is lateinit, so it must be set before the positive button in showConfirmAliPay
     * is pressed, or an UninitializedPropertyAccessException is thrown.
     */
    fun setOnPeisongCardBackListener(listener: (String) -> Unit) {
        peisongCardBackListener = listener
    }

    //显示支付宝的确认操作dialog
    fun showConfirmAliPay(context: Context) {
        Log.d("jyw","显示了支付确认页面...")
        val dialog = AlertDialog.Builder(context).setPositiveButton(context.getString(R.string.已完成付款)) { dialog, which ->
                Log.d("jyw","点击了已完成...")
                // A null rebackUrl is passed on as "".
                peisongCardBackListener(rebackUrl?:"")
                dialog.dismiss()
            }
            .setNegativeButton(context.getString(R.string.未支付)) { dialog, which ->
                Log.d("jyw","点击了未支付...")
                dialog.dismiss()
            }.setCancelable(false)
            .setMessage(context.getString(R.string.请确认是否支付完成)).create()
        // With touch-outside and back both turned off, only the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    //进行网络请求
    fun getRequest(webPaymentJson: WebPaymentJson): Flowable<BaseResponse<Data_WaiMai_PayOrder>> {
        var postUrl = ""
        // The payment method set in the dialog fills in any order whose JSON had no code of its
        // own.
        if (TextUtils.isEmpty(webPaymentJson.code))
            webPaymentJson.code = code
        // params must be a JSON object string. The fields added below are put on top of it.
        val json = JSONObject(webPaymentJson.params)
        // from picks the endpoint and extra fields. For example, "card" posts to
        // client/payment/peicard with code and card_id.
        when (webPaymentJson.from) {
            "hbPackage" -> {
                json.put("code", webPaymentJson.code)
                json.put("package_id", webPaymentJson.package_id)
                postUrl = "client/payment/hbPackage"
            }
            "card" -> {//这是配送卡类型支付
                json.put("code", webPaymentJson.code)
                json.put("card_id", webPaymentJson.card_id)
                postUrl = "client/payment/peicard"
            }
            "tip" -> {
                json.put("code", webPaymentJson.code)
                json.put("order_id", webPaymentJson.order_id)
                json.put("amount", webPaymentJson.amount)
                postUrl = "client/payment/addtip"
            }
            else -> {
                // Any other from uses the page's own api path with the companion code, and adds
                // card_id only when credit_cardId is non-empty.
                postUrl=webPaymentJson.api.toString()

                json.put("code", code)
                if(!TextUtils.isEmpty(credit_cardId))
                json.put("card_id",credit_cardId)

            }
        }
        // Only the exact string "1" turns on mixed payment; null or any other value sends 0.
        if(webPaymentJson.use_money=="1"){
            json.put("use_money", 1)
            Log.d("jyw","使用了混合支付最后"+webPaymentJson.use_money)

        } else{
            json.put("use_money",0)
            Log.d("jyw","没有使用了混合支付最后"+webPaymentJson.use_money)
        }
        return HttpUtils.postWithObserver(postUrl,json.toString())
            .map(object : Function<String, BaseResponse<Data_WaiMai_PayOrder>> {
                // The TypeToken keeps the generic BaseResponse<Data_WaiMai_PayOrder> type so Gson
                // can fill in data.
                override fun apply(response: String): BaseResponse<Data_WaiMai_PayOrder> =
                    Gson().fromJson(response, object : TypeToken<BaseResponse<Data_WaiMai_PayOrder>>() {}.type)
            })
    }

    /**
     * Called by WaiMaiPay. A failed payment changes nothing, and success reports rebackUrl.
     */
    override fun onFinish(success: Boolean) {
        if (success) {
            paymentResultUrl.value = rebackUrl
        }
    }

    /**
     * Only the "weixin_pay_success" message is acted on; other RefreshEvent messages are ignored.
     */
    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        when(event.getmMsg()){
            "weixin_pay_success" -> {
                paymentResultUrl.value = rebackUrl
            }
        }
    }
}
