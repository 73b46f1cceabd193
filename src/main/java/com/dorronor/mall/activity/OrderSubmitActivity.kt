package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Confirming a mall order before it is placed: the goods, its spec, the number, and the group to
 * join or the share it came from, the coupon; shows what it was opened with.
 */
class OrderSubmitActivity : AppCompatActivity() {

    companion object {
        const val PRODUCT_ID = "product_id"
        const val STOCK_ID = "stock_id"
        const val NUMBER = "number"
        const val SOLEBUY = "solebuy"
        const val GROUP_ID = "group_id"
        const val SHARE_ID = "share_id"
        const val SHARE_USER_ID = "share_user_id"
        const val COUPON_ID = "coupon_id"

        /**
         * solebuy: "1" to buy alone at the normal price; groupId: the group to join; shareUserId:
         * the user who shared the goods, Int.MAX_VALUE for none; couponId: the coupon to use, 0 for none.
         */
        @JvmStatic
        fun buildIntent(
            context: Context,
            productId: String?,
            stockId: String?,
            number: Int = 1,
            solebuy: String? = null,
            groupId: String? = null,
            shareId: String? = null,
            shareUserId: Int = Int.MAX_VALUE,
            couponId: Int = 0
        ): Intent = Intent(context, OrderSubmitActivity::class.java)
            .putExtra(PRODUCT_ID, productId)
            .putExtra(STOCK_ID, stockId)
            .putExtra(NUMBER, number)
            .putExtra(SOLEBUY, solebuy)
            .putExtra(GROUP_ID, groupId)
            .putExtra(SHARE_ID, shareId)
            .putExtra(SHARE_USER_ID, shareUserId)
            .putExtra(COUPON_ID, couponId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = listOfNotNull(
                intent.getStringExtra(PRODUCT_ID),
                intent.getStringExtra(STOCK_ID),
                intent.getIntExtra(NUMBER, 0).toString(),
                intent.getStringExtra(GROUP_ID),
                intent.getIntExtra(COUPON_ID, 0).toString()
            ).joinToString("\n")
        })
    }
}
