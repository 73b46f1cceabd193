/*
 * Phone-binding step after a WeChat login. The phone is built from the shared
 * ValidateCodeViewModel's international code and the typed number. The code is requested through
 * that shared model, and the bind goes through a fragment-scoped LoginViewModel with the stored
 * WeChat auth info. A reported login marks the shared model, and onDestroyView clears the code
 * flags the same way the code entry screen does.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R

/**
 * Binds a phone to the WeChat user of ValidateCodeViewModel.weChatAuthInfo when the server asks
 * for it after a WeChat login: phone, SMS code, then client/passport/wxbind logs in.
 */
class WeChatBindFragment : Fragment() {

    /**
     * Activity-scoped and shared with the other login screens; LoginViewModel below belongs to
     * this fragment only.
     */
    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_we_chat_bind, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        codeViewModel = obtainViewModel(requireActivity(), ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(this, LoginViewModel::class.java)
        // The code is typed here, so a code sent from this screen must not open the code screen.
        codeViewModel.isInputCodeWindow = true
        initView()
        initObserver()
    }

    /**
     * Joins code and number with a dash: code "7" and typed "91234567" give "7-91234567"; with no
     * chosen code, "39" is used.
     */
    private fun phone(): String {
        val code = codeViewModel.internationalCode.value ?: "39"
        return code + "-" + requireView().findViewById<EditText>(R.id.etPhoneNum).text
    }

    private fun initView() {
        val view = requireView()
        val etPhoneNum = view.findViewById<EditText>(R.id.etPhoneNum)
        val etValidateCode = view.findViewById<EditText>(R.id.etValidateCode)
        val tvBind = view.findViewById<TextView>(R.id.tvBind)
        // Shows the same code phone() uses, with a leading "+".
        view.findViewById<TextView>(R.id.tvInternationalCode).text = "+" + (codeViewModel.internationalCode.value ?: "39")
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }
        // One watcher on both fields, so an edit to either rechecks both lengths.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Needs at least 8 characters of phone and 6 of code; a 7-character phone keeps
                // the button off whatever the code.
                tvBind.isEnabled = etPhoneNum.text.length >= 8 && etValidateCode.text.length >= 6
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        etPhoneNum.addTextChangedListener(watcher)
        etValidateCode.addTextChangedListener(watcher)
        view.findViewById<TextView>(R.id.tvGetValidateCode).setOnClickListener {
            // Sends to the full "code-number" form, the same string the bind call uses later.
            codeViewModel.getValidateCode(phone())
        }
        tvBind.setOnClickListener {
            // Without WeChat auth info there is no user to bind, so the tap does nothing.
            val authInfo = codeViewModel.weChatAuthInfo ?: return@setOnClickListener
            loginViewModel.bindWeChat(authInfo, phone(), etValidateCode.text.toString(), context)
        }
    }

    private fun initObserver() {
        codeViewModel.countDownResult.observe(viewLifecycleOwner) {
            val tvGetValidateCode = requireView().findViewById<TextView>(R.id.tvGetValidateCode)
            // Enabled only at zero or below; a positive count shows the countdown text instead of
            // the resend text.
            tvGetValidateCode.isEnabled = it <= 0
            if (it > 0) {
                tvGetValidateCode.text = getString(R.string.countdown_tip_format, it)
            } else {
                tvGetValidateCode.setText(R.string.重新获取)
            }
        }
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner) {
            // Any emission marks the login done, whatever value it carries.
            codeViewModel.markLoginSuccess()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the flag set in onActivityCreated and drops the sent-code flag, so the login
        // screens left behind do not open the code screen again.
        codeViewModel.isInputCodeWindow = false
        codeViewModel.sendSmsSuccessFlag.value = false
    }
}
