/*
 * Sends the app's account requests (SMS-code and password login, WeChat login and binding,
 * password reset, phone change) and reports each outcome to the UI through LiveData flags and
 * Toasts. Every request builds a JSON body, posts it with HttpUtils.postWithObserver, parses the
 * reply into BaseResponse<Data> with GsonConvertForRx, runs the network call on the io scheduler
 * and handles the result on the main thread. A successful login sets Api.TOKEN, stores the user
 * and token in Hawk, sets loginSuccessFlag and posts a "loginSuccess" MessageEvent. The WeChat
 * profile lookup chains two calls: getWxAccessToken first, then getWxUserInfo, which hands the
 * result to the caller's callback.
 */
package com.dorronor.common.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.branora.waimai.R
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.model.WxAccessToken
import com.dorronor.common.model.WxUserInfo
import com.dorronor.common.model.WxUserInfoCallback
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess2
import com.dorronor.common.utils.register
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.GsonConvertForRx
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.HashMap

/**
 * Every flag below is only ever set to true here, so observers react to each new true value rather
 * than to a change from false to true.
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {
  /**
   * Set by four paths: loginByValidateCode, loginByWeChat when wxtype is "wxlogin", bindWeChat and
   * loginByAccount.
   */
  val loginSuccessFlag: MutableLiveData<Boolean> = MutableLiveData()
  /**
   * Set when the WeChat login reply has wxtype "wxbind"; in that case no token is stored, and the
   * account still has to go through bindWeChat.
   */
  val needWeChatBindFlag: MutableLiveData<Boolean> = MutableLiveData()
  val modifyPasswordSuccessFlag: MutableLiveData<Boolean> = MutableLiveData()
  val forgetPasswordFlag: MutableLiveData<Boolean> = MutableLiveData()
  val changeBindPhoneFlag: MutableLiveData<Boolean> = MutableLiveData()

  /**
   * Uses the same endpoint as loginByAccount but sends sms_code instead of passwd, and sends no
   * register_id.
   */
  fun loginByValidateCode(phoneNum: String, validateCode: String, context: Context? = null) {
    val jsonParam = JSONObject().also {
      it.put("mobile", phoneNum)
      it.put("sms_code", validateCode)
    }.toString()
    // The subscriber callbacks run on the main thread because of observeOn, which setting
    // LiveData.value requires; setting it from the io thread would throw.
    HttpUtils.postWithObserver("client/passport/login", jsonParam)
        .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(
            DialogTransformer(
                context,
                true
            )
        )
        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
          override fun onSuccess(t: BaseResponse<Data>?) {
            // A null response or null data does nothing at all: no flag is set and no Toast is
            // shown.
            t?.data?.let {
              // Only this login path checks for an empty token; a reply with an empty token is
              // ignored without any feedback.
              if (!TextUtils.isEmpty(it.token)) {
                // The token is set and persisted before the flag and the event fire, so anything
                // reacting to either one already finds the new token in Api.TOKEN and in Hawk.
                Api.TOKEN = it.token
                Hawk.put("user", it)
                Hawk.put("user_token", it.token)
                // If either put throws, have_newhb falls back to "0"; newhb_link may then be left
                // holding its previous value.
                try {
                  Hawk.put("have_newhb", it.have_newhb)
                  Hawk.put("newhb_link", it.newhb_link)
                } catch (e: Exception) {
                  Hawk.put("have_newhb", "0")
                }
                loginSuccessFlag.value = true
                EventBus.getDefault().post(MessageEvent("loginSuccess"))
              }
            }
          }

          // The stack trace is printed first. An IllegalStateException shows its own message; any
          // other failure shows the error string. If the error string is null, no Toast appears.
          override fun onFailure(t: Throwable?, error: String?) {
            t?.printStackTrace()
            if (t is IllegalStateException) {
              Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
            } else {
              error?.apply {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
              }
            }
          }
        }).register(this)
  }

  /**
   * Sends the openid and unionid from WeChat, and the server's wxtype decides between logging in
   * and asking for a phone binding.
   */
  fun loginByWeChat(openid: String, unionid: String, context: Context? = null) {
    val jsonParam = JSONObject().also {
      it.put("wx_openid", openid)
      it.put("wx_unionid", unionid)
    }.toString()
    HttpUtils.postWithObserver("client/passport/wxlogin", jsonParam)
        .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(
            DialogTransformer(
                context,
                true
            )
        )
        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
          override fun onSuccess(t: BaseResponse<Data>?) {
            t?.data?.let {
              // Any wxtype other than "wxlogin" or "wxbind", including null, leaves both flags
              // untouched and gives the user no feedback.
              when (it.wxtype) {
                "wxlogin" -> {
                  // Unlike loginByValidateCode, the token here is stored without an emptiness
                  // check.
                  Api.TOKEN = it.token
                  Hawk.put("user", it)
                  Hawk.put("user_token", it.token)
                  loginSuccessFlag.value = true
                  EventBus.getDefault().post(MessageEvent("loginSuccess"))
                }
                "wxbind" -> needWeChatBindFlag.value = true
              }
            }
          }

          override fun onFailure(t: Throwable?, error: String?) {
            t?.printStackTrace()
            // This handler checks for ServerErrorException instead of IllegalStateException. An
            // IllegalStateException therefore falls through to the error-string branch.
            if (t is GsonConvertForRx.ServerErrorException) {
              Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
            } else {
              error?.apply {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
              }
            }
          }
        }).register(this)
  }

  /**
   * Links a WeChat identity to a phone number verified by SMS code. The request carries the WeChat
   * openid, unionid, nickname and avatar URL taken from weChatLoginBean, and a successful reply
   * logs the user in like the other login paths.
   */
  fun bindWeChat(
      weChatLoginBean: WeChatLoginBean,
      phoneNum: String,
      validateCode: String,
      context: Context? = null
  ) {
    val jsonParam = JSONObject().also {
      it.put("mobile", phoneNum)
      it.put("sms_code", validateCode)
      // Api.REGISTRATION_ID is read when the request is built, so the body holds whatever value it
      // has at that moment.
      it.put("register_id", Api.REGISTRATION_ID)
      it.put("wx_openid", weChatLoginBean.openid)
      it.put("wx_unionid", weChatLoginBean.unionid)
      it.put("wx_nickname", weChatLoginBean.name)
      it.put("wx_headimgurl", weChatLoginBean.imageUrl)
    }.toString()
    HttpUtils.postWithObserver("client/passport/wxbind", jsonParam)
        .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(
            DialogTransformer(
                context,
                true
            )
        )
        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
          override fun onSuccess(t: BaseResponse<Data>?) {
            // There is no wxtype or token check here: any non-null data is treated as a finished
            // login.
            t?.data?.let {
              Api.TOKEN = it.token
              Hawk.put("user", it)
              Hawk.put("user_token", it.token)
              loginSuccessFlag.value = true
              EventBus.getDefault().post(MessageEvent("loginSuccess"))
            }
          }

          override fun onFailure(t: Throwable?, error: String?) {
            t?.printStackTrace()
            if (t is IllegalStateException) {
              Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
            } else {
              error?.apply {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
              }
            }
          }
        }).register(this)
  }

  /**
   * Password login; it uses the same login endpoint as the SMS-code path and adds register_id.
   */
  fun loginByAccount(phoneNum: String, password: String, context: Context? = null) {
    val jsonParam = JSONObject().also {
      it.put("mobile", phoneNum)
      it.put("passwd", password)
      it.put("register_id", Api.REGISTRATION_ID)
    }.toString()
    HttpUtils.postWithObserver("client/passport/login", jsonParam)
        .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(
            DialogTransformer(
                context,
                true
            )
        )
        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
          override fun onSuccess(t: BaseResponse<Data>?) {
            t?.data?.let {
              Api.TOKEN = it.token
              Hawk.put("user", it)
              Hawk.put("user_token", it.token)
              loginSuccessFlag.value = true
              EventBus.getDefault().post(MessageEvent("loginSuccess"))
            }
          }

          override fun onFailure(t: Throwable?, error: String?) {
            t?.printStackTrace()
            if (t is IllegalStateException) {
              Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
            } else {
              error?.apply {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
              }
            }
          }
        }).register(this)
  }

  /**
   * Sends only the SMS code and the new password, with no mobile field, unlike forgetPassword.
   */
  fun retrievePassword(validateCode: String, newPassword: String, context: Context? = null) {
    val jsonParam = JSONObject().also {
      it.put("sms_code", validateCode)
      it.put("new_passwd", newPassword)
    }.toString()
    HttpUtils.postWithObserver("client/member/passwd", jsonParam)
        .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(
            DialogTransformer(
                context,
                true
            )
        )
        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
          override fun onSuccess(t: BaseResponse<Data>?) {
            // Set even when the response or its data is null; reaching onSuccess is enough.
            modifyPasswordSuccessFlag.value = true
          }

          override fun onFailure(t: Throwable?, error: String?) {
            t?.printStackTrace()
            // A ServerErrorException shows its message; other failures show the error string if it
            // is non-null.
            if (t is GsonConvertForRx.ServerErrorException) {
              Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
            } else {
              error?.apply {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
              }
            }
          }
        }).register(this)
  }

  /**
   * Resets the password for the given mobile number after SMS verification, sending mobile,
   * sms_code and new_passwd to the forgot endpoint.
   */
  fun forgetPassword(
      phoneNum: String,
      validateCode: String,
      newPassword: String,
      context: Context? = null
  ) {
    val jsonParam = JSONObject().also {
      it.put("mobile", phoneNum)
      it.put("sms_code", validateCode)
      it.put("new_passwd", newPassword)
    }.toString()
    HttpUtils.postWithObserver("client/passport/forgot", jsonParam)
        .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(
            DialogTransformer(
                context,
                true
            )
        )
        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
          override fun onSuccess(t: BaseResponse<Data>?) {
            // The flag is set before the success Toast. Like retrievePassword, the response body
            // is not inspected.
            forgetPasswordFlag.value = true
            Toast.makeText(getApplication(), R.string.change_success, Toast.LENGTH_SHORT).show()
          }

          override fun onFailure(t: Throwable?, error: String?) {
            t?.printStackTrace()
            if (t is GsonConvertForRx.ServerErrorException) {
              Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
            } else {
              error?.apply {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
              }
            }
          }
        }).register(this)
  }

  /**
   * Sends the new number as new_mobile together with the SMS code sent to it.
   */
  fun changeBindPhone(phoneNum: String, code: String, context: Context? = null) {
    val jsonParam = JSONObject().also {
      it.put("new_mobile", phoneNum)
      it.put("sms_code", code)
    }.toString()
    HttpUtils.postWithObserver("client/member/updatemobile", jsonParam)
        .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(
            DialogTransformer(
                context,
                true
            )
        )
        .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
          override fun onSuccess(t: BaseResponse<Data>?) {
            // Set on any successful reply, without reading the response data.
            changeBindPhoneFlag.value = true
            Toast.makeText(
                getApplication(),
                R.string.change_success,
                Toast.LENGTH_SHORT
            )
                .show()
          }

          override fun onFailure(t: Throwable?, error: String?) {
            t?.printStackTrace()
            // This handler checks for IllegalStateException, like the login handlers, not for
            // ServerErrorException.
            if (t is IllegalStateException) {
              Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
            } else {
              error?.apply {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
              }
            }
          }
        }).register(this)
  }

  fun doWeChatAuth(activity: Activity) {
  }

  /**
   * Exchanges a WeChat authorization code for an access token by posting appid, secret, code and
   * grant_type "authorization_code" to the WeChat OAuth endpoint. Only onSuccess is overridden, so
   * the callback is reached only when both this request and the follow-up user-info request
   * succeed.
   */
  fun getWxAccessToken(code: String, context: Context? = null, callback: WxUserInfoCallback) {
    val params = HashMap<String, String>()
    params["appid"] = MyApplication.WX_APP_ID
    params["secret"] = MyApplication.WX_APP_APPSECRET
    params["code"] = code
    params["grant_type"] = "authorization_code"
    HttpUtils.postUrlWithParams(
        context,
        "https://api.weixin.qq.com/sns/oauth2/access_token",
        params,
        false,
        object : OnRequestSuccess2<WxAccessToken>() {
          override fun onSuccess(url: String, data: WxAccessToken) {
            // The base onSuccess runs before the chained request, so its behaviour is kept.
            super.onSuccess(url, data)
            // The access_token and openid from the token reply feed the second request; context
            // and callback are passed through unchanged.
            getWxUserInfo(data.access_token, data.openid, context, callback)
          }
        }
    )
  }

  /**
   * Fetches the WeChat profile for the token and openid produced by getWxAccessToken. It is the
   * second step of that chain and can also be called directly when a token is already held.
   */
  fun getWxUserInfo(
      accessToken: String,
      openId: String,
      context: Context? = null,
      callback: WxUserInfoCallback
  ) {
    val params = HashMap<String, String>()
    params["access_token"] = accessToken
    params["openid"] = openId
    HttpUtils.postUrlWithParams(
        context,
        "https://api.weixin.qq.com/sns/userinfo",
        params,
        false,
        object : OnRequestSuccess2<WxUserInfo>() {
          override fun onSuccess(url: String, data: WxUserInfo) {
            super.onSuccess(url, data)
            // The parsed WxUserInfo goes straight to the caller; nothing is stored and no LiveData
            // flag is set here.
            callback.onSuccess(data)
          }
        }
    )
  }
}
