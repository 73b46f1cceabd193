package com.dorronor.waimai.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.branora.waimai.R

/**
 * The details of a takeaway order, opened with [ORDER_ID]; shows the order it was opened for.
 */
class OrderDetailsGMSActivity : AppCompatActivity() {

    companion object {
        const val ORDER_ID = "order_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = getString(R.string.orders_order_id, intent.getStringExtra(ORDER_ID))
        })
    }
}
