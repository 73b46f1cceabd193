package com.dorronor.mall.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The goods list of one mall activity, named by the extra "type" (rushToBuy, groupBuy or
 * bargainList); shows which list it was opened for.
 */
class CommonActivityListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = when (intent.getStringExtra("type")) {
                "rushToBuy" -> "限时抢购"
                "groupBuy" -> "拼团"
                "bargainList" -> "砍价"
                else -> intent.getStringExtra("type")
            }
        })
    }
}
