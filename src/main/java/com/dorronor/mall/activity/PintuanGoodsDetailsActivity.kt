package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.mall.model.StockInfoBean

/**
 * Details of a group-buy ("拼团") goods item, opened with its product id (and the share it came
 * from, if any); shows which goods it was opened for. Its order actions are
 * CouponsSpecOrderLauncher (start a group) and JoinGroupOrderLauncher (join one), its share poster
 * ShareContentViewFactory.
 */
class PintuanGoodsDetailsActivity : AppCompatActivity() {

    companion object {
        const val PRODUCT_ID = "product_id"
        const val SHARE_ID = "share_id"

        @JvmStatic
        fun buildIntent(context: Context, productId: String?): Intent =
            Intent(context, PintuanGoodsDetailsActivity::class.java).putExtra(PRODUCT_ID, productId)
    }

    var productId: String? = null

    /**
     * The share this page was opened from, passed on to the order.
     */
    var shareId: String? = null

    /**
     * The spec chosen for the order; null until one is chosen.
     */
    var selectStockInfoBean: StockInfoBean? = null

    /**
     * Whether the goods is in a running activity (the activity price applies).
     */
    var inActivity: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productId = intent.getStringExtra(PRODUCT_ID)
        shareId = intent.getStringExtra(SHARE_ID)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = productId
        })
    }
}
