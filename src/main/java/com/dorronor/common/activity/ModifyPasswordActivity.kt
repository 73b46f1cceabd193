/*
 * Hosts the password fragment in modify mode for the logged-in user. The activity-scoped
 * ValidateCodeViewModel gets the stored user's mobile before the fragment is added, so the
 * fragment, sharing that model, works with that number.
 */
package com.dorronor.common.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.common.fragment.RetrieveOrForgetPasswordFragment
import com.dorronor.common.model.Data
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.orhanobut.hawk.Hawk

/**
 * Changes the password of the logged-in user: RetrieveOrForgetPasswordFragment in modify mode,
 * with the code sent to the user's own phone.
 */
class ModifyPasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)
        val codeViewModel = obtainViewModel(this, ValidateCodeViewModel::class.java)
        // Null when no "user" is stored or it has no mobile, leaving the phone number empty.
        codeViewModel.phoneNum.value = Hawk.get<Data>("user")?.mobile
        // Only on first creation; a restored activity keeps the fragment it had.
        if (savedInstanceState == null) {
            val fragment = RetrieveOrForgetPasswordFragment()
            fragment.arguments = RetrieveOrForgetPasswordFragment.buildArgs(RetrieveOrForgetPasswordFragment.TYPE_MODIFY_PASSWORD)
            supportFragmentManager.beginTransaction().add(R.id.flContainer, fragment).commit()
        }
    }
}
