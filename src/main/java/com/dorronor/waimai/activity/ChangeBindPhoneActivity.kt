package com.dorronor.waimai.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R

/**
 * Changes the phone bound to the logged-in account. Its navigation graph
 * (res/xml/nav_change_bind_phone.xml) runs ChangeBindPhone1Fragment (new number, code sent) and
 * ChangeBindPhone2Fragment (code entered, number changed), which closes it with RESULT_OK.
 */
class ChangeBindPhoneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bind_phone)
        obtainViewModel(this, ValidateCodeViewModel::class.java).requestServicePhone()
    }
}
