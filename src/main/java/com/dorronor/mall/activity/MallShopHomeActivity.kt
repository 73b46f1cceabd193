package com.dorronor.mall.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * A mall shop's home page, opened with the extra "shopId"; shows the shop it was opened for.
 */
class MallShopHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = intent.getStringExtra("shopId")
        })
    }
}
