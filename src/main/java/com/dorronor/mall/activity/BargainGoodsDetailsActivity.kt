package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Details of a mall goods item (bargain), opened with its product id; shows which
 * goods it was opened for.
 */
class BargainGoodsDetailsActivity : AppCompatActivity() {

    companion object {
        private const val PRODUCT_ID = "product_id"

        @JvmStatic
        fun buildIntent(context: Context, productId: String?): Intent =
            Intent(context, BargainGoodsDetailsActivity::class.java).putExtra(PRODUCT_ID, productId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = intent.getStringExtra(PRODUCT_ID)
        })
    }
}
