package com.dorronor.mall.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.branora.waimai.R
import com.uuzuche.lib_zxing.activity.CodeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * What the pick-up code dialog shows: the product, its count and spec, the last pick-up moment
 * (milliseconds), the code, and whether the code has been used.
 */
data class PickCodeInfo(
    val productName: String?,
    val num: Int,
    val stockName: String?,
    val endTime: Long,
    val pickCode: String?,
    val used: Boolean
)

/**
 * Shows the pick-up code of a mall order as text and as a QR code for the shop to scan.
 */
class PickCodeDialog(context: Context, private val info: PickCodeInfo) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pick_code_layout)
        findViewById<TextView>(R.id.tv_pick_product_name).text = info.productName
        findViewById<TextView>(R.id.tv_pick_num).text = context.getString(R.string.orders_pick_num, info.num)
        findViewById<TextView>(R.id.tv_pick_stock_name).text = info.stockName
        findViewById<TextView>(R.id.tv_pick_end_time).text = context.getString(
            R.string.orders_pick_end_time,
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(info.endTime))
        )
        findViewById<TextView>(R.id.tv_pick_code).text = info.pickCode
        val ivCode = findViewById<ImageView>(R.id.iv_pick_code)
        if (!info.pickCode.isNullOrEmpty()) {
            ivCode.setImageBitmap(CodeUtils.createImage(info.pickCode, 400, 400, null))
        }
        // A used code is shown faded, with the used mark.
        ivCode.alpha = if (info.used) 0.3f else 1f
        findViewById<TextView>(R.id.tv_pick_used).visibility = if (info.used) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_pick_close).setOnClickListener { dismiss() }
    }
}
