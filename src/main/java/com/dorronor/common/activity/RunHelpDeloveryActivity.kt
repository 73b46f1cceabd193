/*
 * Reopens an errand delivery: generateIntent packs the from and to addresses, goods, weight,
 * xiaofei, again flag and order id as extras. onCreate reads only the order id and shows it in a
 * padded text view.
 */
package com.dorronor.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.branora.waimai.R

/**
 * The errand "deliver for me" form. Opened from the orders list to order an errand again; shows
 * the order it repeats.
 */
class RunHelpDeloveryActivity : AppCompatActivity() {

    companion object {
        const val FROM_ADDRESS = "from_address"
        const val TO_ADDRESS = "to_address"
        const val GOODS = "goods"
        const val WEIGHT = "weight"
        const val XIAOFEI = "xiaofei"
        const val AGAIN = "again"
        const val ORDER_ID = "order_id"

        @JvmStatic
        fun generateIntent(
            activity: Activity?, fromAddress: String?, toAddress: String?, goods: String?, weight: String?,
            xiaofei: String?, again: Boolean, orderId: String?
        ): Intent = Intent(activity, RunHelpDeloveryActivity::class.java)
            .putExtra(FROM_ADDRESS, fromAddress).putExtra(TO_ADDRESS, toAddress).putExtra(GOODS, goods)
            .putExtra(WEIGHT, weight).putExtra(XIAOFEI, xiaofei).putExtra(AGAIN, again).putExtra(ORDER_ID, orderId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            // The id fills the orders_order_id format string; a missing extra is formatted as
            // "null".
            text = getString(R.string.orders_order_id, intent.getStringExtra(ORDER_ID))
        })
    }
}
