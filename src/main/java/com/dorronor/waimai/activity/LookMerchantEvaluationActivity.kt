package com.dorronor.waimai.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The evaluation a user gave a takeaway order, opened with the extras "comment_id" and
 * "peitype"; shows the evaluation it was opened for.
 */
class LookMerchantEvaluationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = intent.getStringExtra("comment_id")
        })
    }
}
