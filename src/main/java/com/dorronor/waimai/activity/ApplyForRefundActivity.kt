/*
 * Reads the order id and shop phone from the launching intent, shows the id, and offers the call
 * action only when a phone was passed. Submitting checks the trimmed reason and, when it is not
 * empty, finishes with RESULT_OK carrying the reason and the same order id.
 */
package com.dorronor.waimai.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.branora.waimai.R
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.Utils

/**
 * Asking for the refund of a takeaway order: the user writes the reason, and the screen hands
 * "reason" and "orderId" back to its caller, which sends the request. The shop's phone can be
 * called from here.
 */
class ApplyForRefundActivity : AppCompatActivity() {

    companion object {
        const val ORDER_ID = "orderId"
        const val PHONE = "phone"
        const val REASON = "reason"

        /**
         * Either extra may be null: a null phone hides the call action, and a null order id is
         * shown through the format string and returned as it came.
         */
        @JvmStatic
        fun buildIntent(context: Context, orderId: String?, phone: String?): Intent =
            Intent(context, ApplyForRefundActivity::class.java).putExtra(ORDER_ID, orderId).putExtra(PHONE, phone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_for_refund)
        val orderId = intent.getStringExtra(ORDER_ID)
        val phone = intent.getStringExtra(PHONE)
        findViewById<TextView>(R.id.tv_refund_order).text = getString(R.string.orders_order_id, orderId)
        val tvCall = findViewById<TextView>(R.id.tv_refund_call)
        // TextUtils.isEmpty treats null and "" alike, so a missing phone extra hides the action
        // instead of wiring a call with nothing to dial.
        if (TextUtils.isEmpty(phone)) {
            tvCall.visibility = View.GONE
        } else {
            tvCall.setOnClickListener { Utils.platformPhone(this, phone) }
        }
        findViewById<View>(R.id.tv_refund_submit).setOnClickListener {
            // The reason is trimmed, so a reason of only spaces counts as empty and keeps the
            // screen open with a toast.
            val reason = findViewById<EditText>(R.id.et_refund_reason).text.toString().trim()
            if (reason.isEmpty()) {
                ToastUtil.show(getString(R.string.理由不能为空))
                return@setOnClickListener
            }
            setResult(Activity.RESULT_OK, Intent().putExtra(REASON, reason).putExtra(ORDER_ID, orderId))
            finish()
        }
    }
}
