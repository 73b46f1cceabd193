package com.dorronor.mall.web

import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager
import com.dorronor.common.utils.Api

/**
 * The session's cookies for the web pages.
 */
object CookieUtils {

    /**
     * Gives the pages of url's site the session: the token ("TOKEN", empty when logged out) and the
     * language ("LANG"), plus cookie (one "name=value") when not empty.
     */
    @JvmStatic
    fun synchronizedCookie(url: String?, cookie: String?) {
        if (TextUtils.isEmpty(url)) return
        val uri = Uri.parse(url)
        if (uri.host == null) return
        val site = "${uri.scheme ?: "http"}://${uri.host}${if (uri.port > 0) ":" + uri.port else ""}/"
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(site, "TOKEN=${Api.TOKEN ?: ""}; path=/")
        cookieManager.setCookie(site, "LANG=${Api.LANG ?: ""}; path=/")
        if (!TextUtils.isEmpty(cookie)) {
            cookieManager.setCookie(site, "$cookie; path=/")
        }
        cookieManager.flush()
    }
}
