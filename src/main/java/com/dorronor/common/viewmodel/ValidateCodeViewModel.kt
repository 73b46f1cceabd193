package com.dorronor.common.viewmodel

import android.app.Application
import android.os.CountDownTimer
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.register
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.model.MyPersionalInfo
import com.google.gson.Gson
import com.dorronor.waimai.utils.GsonConvertForRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * State shared by the fragments of one login (or change-phone / modify-password) screen: the
 * phone an SMS code was sent to, its country code, the resend countdown, the WeChat user being
 * logged in and whether the login is done.
 */
class ValidateCodeViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        const val COUNT_DOWN_SECONDS = 60
    }

    /** Country code of the last phone a code was sent to, without "+". */
    val internationalCode: MutableLiveData<String> = MutableLiveData()

    /** The phone the last code was sent to, as sent ("<code>-<number>" or the bare number). */
    val phoneNum: MutableLiveData<String> = MutableLiveData()

    /** Customer-service phone, for users who can't receive the code. */
    val servicePhone: MutableLiveData<String> = MutableLiveData()

    /** Seconds until a code may be requested again; 0 when it may. */
    val countDownResult: MutableLiveData<Int> = MutableLiveData()

    /** True once a code has been sent. */
    val sendSmsSuccessFlag: MutableLiveData<Boolean> = MutableLiveData()

    /** True once the user is logged in; the host then closes with RESULT_OK. */
    val loginSuccess: MutableLiveData<Boolean> = MutableLiveData()

    /** Whether a screen that takes the code is showing (it then handles sendSmsSuccessFlag itself). */
    var isInputCodeWindow: Boolean? = false

    private var mWeChatAuthInfo: WeChatLoginBean? = null

    /** The WeChat user of a WeChat login, kept until a phone is bound to it. */
    val weChatAuthInfo: WeChatLoginBean?
        get() = mWeChatAuthInfo

    private var countDownTimer: CountDownTimer? = null

    fun setWeChatAuthInfo(weChatAuthInfo: WeChatLoginBean) {
        mWeChatAuthInfo = weChatAuthInfo
    }

    fun markLoginSuccess() {
        loginSuccess.value = true
    }

    /**
     * Sends an SMS code to the phone ("<code>-<number>", or the bare number of the logged-in user)
     * and starts the resend countdown.
     */
    fun getValidateCode(phone: String) {
        phoneNum.value = phone
        if (phone.contains("-")) {
            internationalCode.value = phone.substringBefore("-")
        }
        val jsonParam = JSONObject().also {
            it.put("mobile", phone)
        }.toString()
        HttpUtils.postWithObserver("magic/sendsms", jsonParam)
            .map(object : GsonConvertForRx<BaseResponse<Any>>() {})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    t?.message?.let {
                        Toast.makeText(getApplication(), it, Toast.LENGTH_SHORT).show()
                    }
                    startCountDown()
                    sendSmsSuccessFlag.value = true
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    error?.let {
                        Toast.makeText(getApplication(), it, Toast.LENGTH_SHORT).show()
                    }
                }
            }).register(this)
    }

    /**
     * Loads the customer-service phone from the logged-in user's profile.
     */
    fun requestServicePhone() {
        HttpUtils.postWithObserver("client/member/info", "")
            .map { Gson().fromJson(it, MyPersionalInfo::class.java) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AbsApiSubscriber<MyPersionalInfo>() {
                override fun onSuccess(t: MyPersionalInfo?) {
                    if (t?.error == "0") {
                        servicePhone.value = t.data?.kefu_phone
                    }
                }

                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                }
            }).register(this)
    }

    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownResult.value = COUNT_DOWN_SECONDS
        countDownTimer = object : CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                countDownResult.value = ((millisUntilFinished + 999) / 1000).toInt()
            }

            override fun onFinish() {
                countDownResult.value = 0
            }
        }.start()
    }

    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }
}
