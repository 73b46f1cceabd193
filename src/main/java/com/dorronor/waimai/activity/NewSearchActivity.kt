package com.dorronor.waimai.activity

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

/**
 * Takeaway search, opened from the home search bar or with a hot keyword in the extra "keyword";
 * shows the search box filled with that keyword.
 */
class NewSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(EditText(this).apply {
            setSingleLine()
            setText(intent.getStringExtra("keyword") ?: "")
        })
    }
}
