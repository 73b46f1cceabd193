/*
 * Builds the detached poster view used to share a goods item. It inflates the share layout and
 * fills in the picture, QR bitmap, title, shop name and prices from the GoodsDetailShareBean. It
 * adds a tag when huodong_type is a known activity code. It fills the customer's avatar and
 * nickname only when a login token is present. The activity's inActivity flag decides which price
 * is shown and whether the struck-through original price stays visible.
 */
package com.dorronor.mall.activity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.model.GoodsDetailShareBean
import com.zhy.view.flowlayout.FlowLayout

internal class ShareContentViewFactory(
    private val shareData: GoodsDetailShareBean,
    private val activity: PintuanGoodsDetailsActivity
) : (ViewGroup) -> View {
    override fun invoke(parentView: ViewGroup): View {
        val item = shareData.items
        // attachToRoot is false, so parentView only supplies layout params and the returned view
        // has no parent.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.mall_goods_dtail_share_layout, parentView, false)
        Utils.LoadStrPicture(activity, item.photo, view.findViewById(R.id.ivGoodsPic))
        view.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(shareData.items.qrBitmap)
        view.findViewById<TextView>(R.id.tv_goods_name).text = item.title
        view.findViewById<TextView>(R.id.tv_shop_name).text = item.shop_title
        // While inActivity is true the activity price huodong_price is shown; otherwise min_price
        // is shown.
        view.findViewById<TextView>(R.id.tv_goods_price).text =
            moneyFormat(if (activity.inActivity) item.huodong_price else item.min_price)
        // max_price is shown struck through as the original price. The span covers exactly the
        // appended text.
        view.findViewById<TextView>(R.id.tv_original_price).text =
            SpannableStringBuilder().apply {
                append(
                    moneyFormat(item.max_price),
                    StrikethroughSpan(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        // The struck-through price is hidden outside an activity, because min_price alone is then
        // the shown price.
        if (!activity.inActivity)
            view.findViewById<TextView>(R.id.tv_original_price).visibility = View.GONE
        // Codes "1", "2" and "3" pick one of three activity label strings. Any other value,
        // including null, yields null and no tag is added.
        val activityTitle = when (item.huodong_type) {
            "1" -> activity.getString(R.string.mall_抢购活动)
            "2" -> activity.getString(R.string.mall_砍价活动)
            "3" -> activity.getString(R.string.mall_拼团活动)
            else -> null
        }
        // At most one tag is added per call, as white 8sp text on the tag background, sized to
        // wrap its content.
        view.findViewById<FlowLayout>(R.id.fl_title).apply {
            activityTitle?.let {
                this.addView(TextView(activity).apply {
                    this.text = activityTitle
                    this.setTextColor(Color.WHITE)
                    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                    setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
                }, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        // With an empty token, the avatar and name views keep whatever the layout gives them, and
        // userinfo is not read.
        if (!TextUtils.isEmpty(Api.TOKEN)) {
            Utils.LoadCirclePicture(
                activity,
                item.userinfo.face, view.findViewById<ImageView>(R.id.ivCustomerPic)
            )
            view.findViewById<TextView>(R.id.tv_customer_name).text = item.userinfo.nickname
        }
        return view
    }
}
