/*
 * Shows a mall order's id, amount and payment deadline as three lines of one plain TextView.
 * buildIntent writes the extras under the companion keys and onCreate reads them back under the
 * same keys.
 */
package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.branora.waimai.R
import com.dorronor.common.utils.moneyFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Paying a mall order: shows the order, its amount and the last moment to pay.
 */
class MallPayActivity : AppCompatActivity() {

    /**
     * These keys are shared by buildIntent and onCreate, so renaming one side breaks the other.
     */
    companion object {
        const val ORDER_ID = "order_id"
        const val AMOUNT = "amount"
        const val END_PAY_TIME = "endPayTime"

        /**
         * endPayTime: the last moment to pay, in milliseconds.
         */
        @JvmStatic
        fun buildIntent(context: Context, orderId: String?, amount: Double, endPayTime: Long): Intent =
            Intent(context, MallPayActivity::class.java)
                .putExtra(ORDER_ID, orderId).putExtra(AMOUNT, amount).putExtra(END_PAY_TIME, endPayTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing deadline defaults to 0, the epoch, in the device's time zone, for example
        // "1970-01-01 00:00" in UTC. The pattern drops seconds.
        val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            .format(Date(intent.getLongExtra(END_PAY_TIME, 0)))
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            // The amount goes through Double.toString before moneyFormat, so 12.5 becomes "12.5"
            // and a missing amount becomes "0.0".
            text = listOf(
                getString(R.string.orders_order_id, intent.getStringExtra(ORDER_ID)),
                moneyFormat(intent.getDoubleExtra(AMOUNT, 0.0).toString()),
                endTime
            ).joinToString("\n")
        })
    }
}
