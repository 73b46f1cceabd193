package com.dorronor.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.CommonActivityListActivity
import com.dorronor.mall.activity.IndexActivity
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ShopCartActivity

/**
 * Opens the links the server puts in modules and pages. A native link has the scheme "jhapp" and
 * names a screen by host and path, with its extras as query parameters:
 * - jhapp://waimai/shop?shop_id=1 — a takeaway shop
 * - jhapp://waimai/search?keyword=… — takeaway search
 * - jhapp://waimai/cart — the cart
 * - jhapp://mall/search — mall search
 * - jhapp://mall/index — the mall's recommended goods
 * - jhapp://mall/list?type=rushToBuy|groupBuy|bargainList — an activity goods list
 * - jhapp://mall/product?product_id=…, jhapp://mall/bargain?product_id=…,
 *   jhapp://mall/pintuan?product_id=… — goods details
 * Any other non-empty link is a web page: a relative one is resolved against Api.ROUTE_URL and
 * opened in WebActivity. An empty link does nothing.
 */
object JHRoute {

    const val SCHEME = "jhapp"

    @JvmStatic
    fun isNativeLink(link: String?): Boolean {
        if (TextUtils.isEmpty(link)) return false
        return Uri.parse(link).scheme == SCHEME
    }

    @JvmStatic
    fun route(link: String?) {
        if (link == null || TextUtils.isEmpty(link.trim())) return
        val context = MyApplication.getContext()
        val intent = buildIntent(context, link.trim()) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The screen a link opens, or null for a native link that names no screen.
     */
    @JvmStatic
    fun buildIntent(context: Context, link: String): Intent? {
        if (!isNativeLink(link)) {
            return WebActivity.buildIntent(context, webUrl(link))
        }
        val uri = Uri.parse(link)
        val productId = uri.getQueryParameter("product_id") ?: ""
        return when ("${uri.host}${uri.path ?: ""}") {
            "waimai/shop" -> Intent(context, ShopActivity::class.java)
                .putExtra(ShopActivity.SHOP_ID, uri.getQueryParameter("shop_id"))
            "waimai/search" -> Intent(context, NewSearchActivity::class.java).apply {
                uri.getQueryParameter("keyword")?.let { putExtra("keyword", it) }
            }
            "waimai/cart" -> Intent(context, ShopCartActivity::class.java)
            "mall/search" -> MallSearchActivity.buildIntent(context)
            "mall/index" -> Intent(context, IndexActivity::class.java)
            "mall/list" -> Intent(context, CommonActivityListActivity::class.java)
                .putExtra("type", uri.getQueryParameter("type"))
            "mall/product" -> QiangGouGoodsDetailActivity.buildIntent(context, productId)
            "mall/bargain" -> BargainGoodsDetailsActivity.buildIntent(context, productId)
            "mall/pintuan" -> PintuanGoodsDetailsActivity.buildIntent(context, productId)
            else -> null
        }
    }

    /**
     * The link as a web page address: one with a scheme as it is, a relative one resolved against
     * Api.ROUTE_URL with one slash between them.
     */
    @JvmStatic
    fun webUrl(link: String): String {
        if (link.startsWith("http://") || link.startsWith("https://") || Uri.parse(link).scheme != null) {
            return link
        }
        return Api.ROUTE_URL.trimEnd('/') + "/" + link.trimStart('/')
    }
}
