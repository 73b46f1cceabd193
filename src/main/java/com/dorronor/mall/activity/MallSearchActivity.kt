package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

/**
 * Mall search, opened from the home search bar: shows the search box.
 */
class MallSearchActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun buildIntent(context: Context): Intent = Intent(context, MallSearchActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(EditText(this).apply { setSingleLine() })
    }
}
