/*
 * Shows the id of the errand order it was started for, passed as the "order_id" extra.
 */
package com.dorronor.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.branora.waimai.R

/**
 * The evaluation of an errand order; shows the order it was opened for.
 */
class RunOrderEvaluationActivity : AppCompatActivity() {

    companion object {
        const val ORDER_ID = "order_id"

        @JvmStatic
        fun startActivity(activity: Activity?, orderId: String) {
            // With a null activity the safe call skips the start entirely.
            activity?.startActivity(Intent(activity, RunOrderEvaluationActivity::class.java).putExtra(ORDER_ID, orderId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = getString(R.string.orders_order_id, intent.getStringExtra(ORDER_ID))
        })
    }
}
