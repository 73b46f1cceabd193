/*
 * Shows recommended food products, each with its shop's delivery terms, in a RecyclerView.
 * onBindViewHolder takes one RecommendProductBean and hands its shop to bindShopInfo and the
 * product to bindProductInfo. It then wires the tv_get button to open that shop in multi-person
 * ordering. The style passed in picks one of two row layouts through getLayoutResourceId.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.branora.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.model.OrderingPersonBean

/**
 * context and the item list data come from BaseRvAdapter; style is only read when the layout is
 * chosen.
 */
class HpRecommendProductAdapter(context: Context, private val style: String) :
    BaseRvAdapter<HpRecommendProduct.RecommendProductBean>(context) {

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        val bean = data[position]
        bindShopInfo(holder, bean.shop)
        bindProductInfo(holder, bean)
        // The listener captures this position's bean, so a tap opens the shop by the bean's
        // shop_id with the fixed OrderingPersonBean values shown.
        holder.getView<TextView>(R.id.tv_get).setOnClickListener { v: View ->
            val intent = ShopActivity.buildMultiPersonOrderingIntent(
                context, bean.shop_id,
                OrderingPersonBean("-1", "", 1)
            )
            context.startActivity(intent)
        }
    }

    private fun bindShopInfo(
        holder: BaseViewHolder,
        shop: HpRecommendProduct.ShopBean
    ) {
        holder.getView<TextView>(R.id.tv_shop_name).text = shop.title
        // getPeiType may return null, and the safe call then sets null text, so the row shows
        // nothing for the delivery type.
        holder.getView<TextView>(R.id.tv_delivery_type).text = shop.getPeiType()?.label
        var deliveryStr: CharSequence? = null
        // The branches are checked in order, and free delivery wins even if is_reduce_pei is "1".
        // Only the exact string "0" counts as free: a freight of "0.00" falls through to the later
        // branches.
        deliveryStr = if ("0" == shop.freight) {
            context.resources.getString(R.string.免费配送)
        } else if ("1" == shop.is_reduce_pei) {
            val freeFloat: String =
                NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.reduceEd_freight))
            val normalFloat: String =
                NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.freight))
            // The reduced freight fills delivery_price_format2, and the normal freight is then
            // appended after it.
            val ssb = SpannableStringBuilder(
                context.getString(
                    R.string.delivery_price_format2,
                    freeFloat
                )
            )
            val spStrikethrough: StrikethroughSpan = StrikethroughSpan()
            val spColor: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#B3B3B3"))
            val len = ssb.length
            // append adds normalFloat and puts the strikethrough only on the appended text, from
            // the old length to the new end.
            ssb.append(normalFloat, spStrikethrough, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // len was taken before the append, so the grey colour also covers only the appended
            // normal freight, not the reduced price.
            ssb.setSpan(spColor, len, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb
        } else {
            val deliveryCost: String =
                NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.freight))
            // Any other case shows the full freight, formatted by the same price format as the
            // reduced branch.
            context.getString(R.string.delivery_price_format, deliveryCost)
        }
        holder.getView<TextView>(R.id.tv_delivery_price).text = deliveryStr
    }

    private fun bindProductInfo(
        holder: BaseViewHolder,
        product: HpRecommendProduct.RecommendProductBean
    ) {
        val ivPicture = holder.getView<ImageView>(R.id.iv_picture)
        Utils.LoadStrPicture(context, product.photo, ivPicture)
        holder.getView<TextView>(R.id.tv_goods_name).text = product.title
        holder.getView<TextView>(R.id.tv_sale_num).text = context.getString(R.string.已售2, product.sales)
        holder.getView<TextView>(R.id.tv_good).text = context.getString(R.string.赞, product.good)
        val tvDiscount = holder.getView<TextView>(R.id.tv_discount)
        // The label shows only when both disclabel and quotalabel are non-empty, joined by a
        // comma, e.g. "8折,限1份".
        if (!TextUtils.isEmpty(product.disclabel) && !TextUtils.isEmpty(product.quotalabel)) {
            tvDiscount.visibility = View.VISIBLE
            tvDiscount.text = product.disclabel + "," + product.quotalabel
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows without a discount keep
            // the same layout.
            tvDiscount.visibility = View.INVISIBLE
        }

        val price = Utils.parseDouble(product.price)
        // The parsed number is appended through its plain string form, not through getPriceFormat
        // as the freight is, so its decimals are not formatted.
        val ssbPrice: SpannableString = SpannableString(Api.CURRENCY_MARK + price)
        // Only index 0 to 1, the first character, is set to 14dp, which shrinks a single-character
        // currency mark next to the figure.
        ssbPrice.setSpan(
            AbsoluteSizeSpan(14, true),
            0,
            1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        holder.getView<TextView>(R.id.tv_goods_price).text = ssbPrice
        val oldPrice = Utils.parseDouble(product.oldprice)
        val ssbOldPrice = SpannableString(Api.CURRENCY_MARK + oldPrice)
        ssbOldPrice.setSpan(
            StrikethroughSpan(),
            0,
            ssbOldPrice.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val tvOldPrice = holder.getView<TextView>(R.id.tv_old_price)
        tvOldPrice.text = ssbOldPrice
        // The struck old price shows when is_discount is "1" or huodong_id parses to a positive
        // number; the text is set either way.
        if ("1" == product.is_discount || Utils.parseInt(product.huodong_id) > 0) {
            tvOldPrice.visibility = View.VISIBLE
        } else {
            tvOldPrice.visibility = View.GONE
        }
    }

    /**
     * Only the exact style "one" gives the top layout; every other value, the empty string
     * included, uses the bottom layout.
     */
    override fun getLayoutResourceId(viewType: Int) =
        if ("one" == style)
            R.layout.list_item_recommend_goods_top_layout
        else
            R.layout.list_item_recommend_goods_bottom_layout

}
