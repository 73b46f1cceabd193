/*
 * Starts a plain buy-now order from the goods details screen when there is no group information.
 * It passes the selected stock's attr_stock_id, if any, and opens OrderSubmitActivity for a result
 * with request code 1 and no group id.
 */
package com.dorronor.mall.activity

import android.content.Context

// 无拼团信息，发起的立即购买
internal class CouponsSpecOrderLauncher(private val activity: PintuanGoodsDetailsActivity) :
    (Context, Int, Int) -> Unit {
    override fun invoke(ctx: Context, couponId: Int, shareUserId: Int) {
        // Null when no stock is selected, and the intent then carries a null stock id. productId
        // must already be set, because the !! below throws otherwise.
        val stockId: String? = activity.selectStockInfoBean?.run {
            attr_stock_id
        }
        activity.startActivityForResult(
            OrderSubmitActivity.buildIntent(
                ctx, activity.productId!!, stockId, couponId = couponId, shareId = activity.shareId,
                shareUserId = shareUserId
            ), 1
        )
    }
}
