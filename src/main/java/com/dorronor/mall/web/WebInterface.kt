package com.dorronor.mall.web

import com.dorronor.common.model.ShareTypeBean
import com.dorronor.common.model.WebPaymentJson
import com.dorronor.mall.web.pojo.GoodsInfoBean
import com.dorronor.mall.web.pojo.NativOrderMethodBean
import com.dorronor.mall.web.pojo.PaymentInfoBean
import com.dorronor.mall.web.pojo.RightButtonConfigBean
import com.dorronor.mall.web.pojo.ShopInfoBean
import com.dorronor.mall.web.pojo.WebShareInfoBean

/**
 * The native side of the web pages' bridge (window.JHAPP): BasicJSInterface calls the method of
 * the same name, on the main thread, with the page's argument parsed into the parameter type.
 */
@JvmSuppressWildcards
interface WebInterface {
    fun appNativeShareInfo(webShareInfoBean: WebShareInfoBean)

    fun appNativePayOrderWithInfo(paymentInfoBean: PaymentInfoBean)

    fun appNativeGoBackToNativePage()

    fun appNativeGoBackToHomePage()

    fun appNativeReloadWebViewCurrentPage()

    fun appNativeLoadLinkUrl(url: String)

    fun appNativeGetLocation()

    fun appNativePayByCode(webPaymentJson: WebPaymentJson)

    fun appNativePushToShopYellowPage(shopInfoBean: ShopInfoBean?)

    fun appNativePushToShopHomePage(shopInfoBean: ShopInfoBean?)

    fun appNativePushToProductDetail(goodsInfoBean: GoodsInfoBean?)

    fun appNativeLoginApp()

    fun appNativeSetTitle(title: String?)

    fun appNativeShareWithType(shareTypeBean: ShareTypeBean)

    fun appNativePreviewImages(images: MutableList<String>)

    fun mallOrderOperation(nativOrderMethodBean: NativOrderMethodBean)

    fun configRightButton(rightButtonConfigBeans: List<RightButtonConfigBean>)
}
