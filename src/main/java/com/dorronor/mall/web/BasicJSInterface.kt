package com.dorronor.mall.web

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * The object a web page sees as window.JHAPP. Each JavaScript method has the name of a
 * [WebInterface] method and takes that method's argument as JSON text (a string argument as plain
 * text, e.g. JHAPP.appNativeSetTitle("Orders"), JHAPP.appNativePushToShopHomePage('{"shop_id":"10"}')).
 * The text is parsed on the bridge's thread; text that does not parse into the argument type is
 * refused (logged, nothing is called). The native method then runs on the main thread.
 */
class BasicJSInterface(private val webInterface: WebInterface) {

    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun appNativeShareInfo(json: String?) = call("appNativeShareInfo", json)

    @JavascriptInterface
    fun appNativePayOrderWithInfo(json: String?) = call("appNativePayOrderWithInfo", json)

    @JavascriptInterface
    fun appNativeGoBackToNativePage() = call("appNativeGoBackToNativePage", null)

    @JavascriptInterface
    fun appNativeGoBackToHomePage() = call("appNativeGoBackToHomePage", null)

    @JavascriptInterface
    fun appNativeReloadWebViewCurrentPage() = call("appNativeReloadWebViewCurrentPage", null)

    @JavascriptInterface
    fun appNativeLoadLinkUrl(url: String?) = call("appNativeLoadLinkUrl", url)

    @JavascriptInterface
    fun appNativeGetLocation() = call("appNativeGetLocation", null)

    @JavascriptInterface
    fun appNativePayByCode(json: String?) = call("appNativePayByCode", json)

    @JavascriptInterface
    fun appNativePushToShopYellowPage(json: String?) = call("appNativePushToShopYellowPage", json)

    @JavascriptInterface
    fun appNativePushToShopHomePage(json: String?) = call("appNativePushToShopHomePage", json)

    @JavascriptInterface
    fun appNativePushToProductDetail(json: String?) = call("appNativePushToProductDetail", json)

    @JavascriptInterface
    fun appNativeLoginApp() = call("appNativeLoginApp", null)

    @JavascriptInterface
    fun appNativeSetTitle(title: String?) = call("appNativeSetTitle", title)

    @JavascriptInterface
    fun appNativeShareWithType(json: String?) = call("appNativeShareWithType", json)

    @JavascriptInterface
    fun appNativePreviewImages(json: String?) = call("appNativePreviewImages", json)

    @JavascriptInterface
    fun mallOrderOperation(json: String?) = call("mallOrderOperation", json)

    @JavascriptInterface
    fun configRightButton(json: String?) = call("configRightButton", json)

    /**
     * Steps back in the page's history.
     */
    fun jsGobackBeforePage(webView: WebView) {
        webView.goBack()
    }

    /**
     * The argument type of the bridge method name; null when it takes none or there is no such
     * method.
     */
    fun getMethodParamType(name: String): Type? =
        findMethod(name)?.genericParameterTypes?.firstOrNull()

    /**
     * Calls the bridge method name with param (already of its argument type; ignored by a method
     * that takes none).
     */
    @Throws(NoSuchMethodException::class, InvocationTargetException::class, IllegalAccessException::class)
    fun invokeMethod(name: String, param: Any?) {
        val method = findMethod(name) ?: throw NoSuchMethodException(name)
        if (method.parameterTypes.isEmpty()) {
            method.invoke(webInterface)
        } else {
            method.invoke(webInterface, param)
        }
    }

    private fun findMethod(name: String): Method? =
        WebInterface::class.java.methods.firstOrNull { it.name == name }

    /**
     * Parses text into the argument of the method name and runs it on the main thread; false when
     * the text is refused.
     */
    private fun call(name: String, text: String?): Boolean {
        val type = getMethodParamType(name)
        val param: Any? = try {
            when {
                type == null -> null
                type == String::class.java -> text
                else -> gson.fromJson<Any>(text, type) ?: throw JsonParseException("empty argument")
            }
        } catch (e: Exception) {
            Log.e(TAG, "refused $name($text): ${e.message}")
            return false
        }
        mainHandler.post {
            try {
                invokeMethod(name, param)
            } catch (e: Exception) {
                Log.e(TAG, "$name failed", e)
            }
        }
        return true
    }

    companion object {
        private const val TAG = "BasicJSInterface"
    }
}
