/*
 * Starts an order that joins an existing group. It builds the same OrderSubmitActivity intent as
 * the plain buy-now launcher, using request code 1. It also adds the group_id from the
 * PintuanGroupInfo that was captured when this object was constructed.
 */
package com.dorronor.mall.activity

import android.content.Context
import com.dorronor.mall.model.PintuanInfoBean

internal class JoinGroupOrderLauncher(
    private val activity: PintuanGoodsDetailsActivity,
    private val pintuanGroupInfo: PintuanInfoBean.PintuanGroupInfo
) : (Context, Int, Int) -> Unit {
    override fun invoke(ctx: Context, couponId: Int, shareUserId: Int) {
        // Null when no stock has been selected. The activity's productId must be non-null before
        // invoke, or the !! below throws.
        val stockId: String? = activity.selectStockInfoBean?.run {
            attr_stock_id
        }
        activity.startActivityForResult(
            OrderSubmitActivity.buildIntent(
                ctx, activity.productId!!, stockId, couponId = couponId,
                groupId = pintuanGroupInfo.group_id, shareId = activity.shareId,
                shareUserId = shareUserId
            ), 1
        )
    }
}
