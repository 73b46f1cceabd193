/*
 * Loads a group-buy item's details and lets the user pick a spec and a coupon, then start a group
 * or join one. onCreate reads the extras, wires the start and share buttons and requests
 * pintuan_detail. showGoods fills the views, builds the spec radios and one row per open group,
 * prepares the share QR image, then chains getCoupons. Coupon taps update couponId. Each launcher
 * reads couponId and shareUserId at tap time, so a tap before the data arrives sends 0 and
 * Int.MAX_VALUE.
 */
package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.branora.waimai.R
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.model.GoodsDetailShareBean
import com.dorronor.mall.model.PintuanInfoBean
import com.dorronor.mall.model.ShopCouponsBean
import com.dorronor.mall.model.StockInfoBean
import com.dorronor.mall.widget.MultiImageLayout
import com.uuzuche.lib_zxing.activity.CodeUtils
import org.json.JSONObject

/**
 * Details of a group-buy ("拼团") goods item, opened with its product id (and the share it came
 * from, if any), from mall/product/pintuan_detail: its specs, the shop's coupons and the open
 * groups. Starting a group runs CouponsSpecOrderLauncher, joining one JoinGroupOrderLauncher, with
 * the chosen coupon (0 for none); sharing shows ShareContentViewFactory's poster.
 */
class PintuanGoodsDetailsActivity : AppCompatActivity() {

    /**
     * buildIntent puts only PRODUCT_ID. SHARE_ID is read only if the caller added it to the
     * intent.
     */
    companion object {
        const val PRODUCT_ID = "product_id"
        const val SHARE_ID = "share_id"

        @JvmStatic
        fun buildIntent(context: Context, productId: String?): Intent =
            Intent(context, PintuanGoodsDetailsActivity::class.java).putExtra(PRODUCT_ID, productId)
    }

    var productId: String? = null

    /**
     * The share this page was opened from, passed on to the order.
     */
    var shareId: String? = null

    /**
     * The spec chosen for the order; null until one is chosen.
     */
    var selectStockInfoBean: StockInfoBean? = null

    /**
     * Whether the goods is in a running activity (the activity price applies).
     */
    var inActivity: Boolean = true

    /**
     * 0 means no coupon. It changes only when a coupon radio is tapped, and choosing a spec does
     * not reset it.
     */
    private var couponId = 0
    /**
     * Int.MAX_VALUE means no sharer. It is replaced by share_uid once the detail loads.
     */
    private var shareUserId = Int.MAX_VALUE
    /**
     * Null until the detail arrives, or when the detail has no share block. While null, the share
     * button does nothing.
     */
    private var shareBean: GoodsDetailShareBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productId = intent.getStringExtra(PRODUCT_ID)
        shareId = intent.getStringExtra(SHARE_ID)
        setContentView(R.layout.activity_mall_pintuan_goods_detail)
        findViewById<View>(R.id.tvStartGroup).setOnClickListener {
            CouponsSpecOrderLauncher(this)(this, couponId, shareUserId)
        }
        findViewById<View>(R.id.tvShare).setOnClickListener { showShareDialog() }
        // Null ids are sent as empty strings, so both keys are always present.
        val params = JSONObject().put("product_id", productId ?: "").put("share_id", shareId ?: "")
        HttpUtils.postUrlWithBaseResponse(this, "mall/product/pintuan_detail", params.toString(), true,
            object : OnRequestSuccess<BaseResponse<PintuanInfoBean>>() {
                override fun onSuccess(url: String, data: BaseResponse<PintuanInfoBean>) {
                    showGoods(data.data)
                }
            })
    }

    private fun showGoods(info: PintuanInfoBean) {
        // Only the exact string "1" counts. Null or any other value shows min_price and hides
        // max_price.
        inActivity = info.in_activity == "1"
        // A missing share_uid falls back to the no-sharer marker.
        shareUserId = info.share_uid ?: Int.MAX_VALUE
        Utils.LoadStrPicture(this, info.photo, findViewById(R.id.ivGoodsPic))
        findViewById<TextView>(R.id.tvGoodsName).text = info.title
        // If in_activity is "1", tvPrice shows huodong_price and tvOriginalPrice shows max_price.
        // Otherwise tvPrice shows min_price.
        findViewById<TextView>(R.id.tvPrice).text = moneyFormat(if (inActivity) info.huodong_price else info.min_price)
        findViewById<TextView>(R.id.tvOriginalPrice).apply {
            text = moneyFormat(info.max_price)
            visibility = if (inActivity) View.VISIBLE else View.GONE
        }
        val specs = findViewById<RadioGroup>(R.id.rgSpecs)
        // One radio per stock; a null list adds none.
        info.stocks.orEmpty().forEach { stock ->
            specs.addView(RadioButton(this).apply {
                text = "${stock.name}  ${moneyFormat(stock.price)}  ${getString(R.string.mall_stock_format2, stock.stock)}"
                // Only a tap sets the spec, so selectStockInfoBean stays null until the user picks
                // one.
                setOnClickListener { selectStockInfoBean = stock }
            })
        }
        val groups = findViewById<LinearLayout>(R.id.llGroups)
        info.groups.orEmpty().forEach { group ->
            val row = LayoutInflater.from(this).inflate(R.layout.mall_item_pintuan_group, groups, false)
            row.findViewById<MultiImageLayout>(R.id.userAvatarLayout).setAdapter(group.faces, 3)
            row.findViewById<TextView>(R.id.tvNickname).text = group.nickname
            // The group's missing head count fills the string's format argument.
            row.findViewById<TextView>(R.id.tvNeed).text = getString(R.string.mall_还差人, group.need)
            row.findViewById<View>(R.id.tvJoin).setOnClickListener {
                // Each row's launcher is built with that row's own group.
                JoinGroupOrderLauncher(this, group)(this, couponId, shareUserId)
            }
            groups.addView(row)
        }
        // The QR image is made only when share_info has a link. It is a 400 by 400 code of the web
        // URL JHRoute builds from that link.
        shareBean = info.share?.apply {
            items.share_info?.link?.let { link ->
                items.qrBitmap = CodeUtils.createImage(JHRoute.webUrl(link), 400, 400, null)
            }
        }
        // Coupons are fetched only after the detail arrives, because shop_id comes from it.
        getCoupons(info.shop_id)
    }

    private fun getCoupons(shopId: String?) {
        // A missing shop id is sent as "0".
        val params = JSONObject().put("shop_id", shopId ?: "0")
        HttpUtils.postUrlWithBaseResponse(this, "mall/coupon/items", params.toString(), false,
            object : OnRequestSuccess<BaseResponse<ShopCouponsBean>>() {
                override fun onSuccess(url: String, data: BaseResponse<ShopCouponsBean>) {
                    val coupons = findViewById<RadioGroup>(R.id.rgCoupons)
                    // Coupons are sorted by CouponOrderAmountComparator before their radios are
                    // added.
                    data.data.items.orEmpty().sortedWith(CouponOrderAmountComparator()).forEach { coupon ->
                        coupons.addView(RadioButton(this@PintuanGoodsDetailsActivity).apply {
                            text = "${coupon.title}  ${moneyFormat(coupon.coupon_amount)}  " +
                                    getString(R.string.mall_满用店铺优惠券, coupon.order_amount)
                            setOnClickListener { couponId = coupon.coupon_id.toIntValue() }
                        })
                    }
                }
            })
    }

    private fun showShareDialog() {
        // Returns silently if there is nothing to share.
        val share = shareBean ?: return
        val shareDialog = ActivityDetailDialog(this, ShareContentViewFactory(share, this), share.items.share_info)
        // The dialog closes only through its own controls, not by an outside touch.
        shareDialog.setCanceledOnTouchOutside(false)
        shareDialog.show()
    }
}
