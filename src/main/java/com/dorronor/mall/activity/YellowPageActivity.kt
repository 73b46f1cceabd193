package com.dorronor.mall.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * A mall shop's yellow page ("黄页": the shop's profile), opened with the extra "shopId"; shows the
 * shop it was opened for.
 */
class YellowPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = intent.getStringExtra("shopId")
        })
    }
}
