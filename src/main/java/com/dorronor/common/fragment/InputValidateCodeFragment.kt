/*
 * Code entry step of the login flow. It shares the activity-scoped ValidateCodeViewModel with the
 * other login screens for the phone number, countdown and code flags, and uses its own
 * LoginViewModel for the login call. When that reports success it marks the login done on the
 * shared model. onActivityCreated obtains both models before initView and initObserver use them,
 * and onDestroyView clears the flags again.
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
 * Entry of the SMS code that was sent to ValidateCodeViewModel.phoneNum, which then logs in with
 * it. The code can be sent again once the countdown has run out.
 */
class InputValidateCodeFragment : Fragment() {

    companion object {
        private const val ARG_KEY_TYPE = "type"
        const val TYPE_VALIDATE_CODE_LOGIN = "validateCodeLogin"

        /**
         * Puts the type under "type"; TYPE_VALIDATE_CODE_LOGIN is the one type defined here.
         */
        fun buildArgs(type: String): Bundle {
            val arguments = Bundle()
            arguments.putString(ARG_KEY_TYPE, type)
            return arguments
        }
    }

    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_input_validate_code, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Activity scope lets this screen see the number and countdown set by earlier login
        // screens; LoginViewModel is scoped to this fragment alone.
        codeViewModel = obtainViewModel(requireActivity(), ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(this, LoginViewModel::class.java)
        // While this screen shows, a code sent from it must not open it again.
        codeViewModel.isInputCodeWindow = true
        initView()
        initObserver()
    }

    private fun initView() {
        val view = requireView()
        val etValidateCode = view.findViewById<EditText>(R.id.etValidateCode)
        val tvLogin = view.findViewById<TextView>(R.id.tvLogin)
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }
        etValidateCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Login turns on from six characters: "12345" keeps it off, "123456" or anything
                // longer turns it on.
                tvLogin.isEnabled = (s?.length ?: 0) >= 6
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        tvLogin.setOnClickListener {
            // With no phone in the shared model there is nothing to log in with, so the tap is
            // ignored.
            val phone = codeViewModel.phoneNum.value ?: return@setOnClickListener
            loginViewModel.loginByValidateCode(phone, etValidateCode.text.toString(), context)
        }
        view.findViewById<TextView>(R.id.tvSendCode).setOnClickListener {
            // Resends to the same number; the countdown observer keeps this button off until the
            // count reaches zero.
            codeViewModel.phoneNum.value?.let { phone -> codeViewModel.getValidateCode(phone) }
        }
    }

    private fun initObserver() {
        codeViewModel.phoneNum.observe(viewLifecycleOwner) {
            // Shown as "+" followed by the stored value, and updated whenever the value changes.
            requireView().findViewById<TextView>(R.id.tvPhoneNum).text = "+$it"
        }
        codeViewModel.countDownResult.observe(viewLifecycleOwner) {
            val tvSendCode = requireView().findViewById<TextView>(R.id.tvSendCode)
            // Enabled only at zero or below: 30 shows the countdown text and blocks resending, 0
            // restores the resend text.
            tvSendCode.isEnabled = it <= 0
            if (it > 0) {
                tvSendCode.text = getString(R.string.countdown_tip_format, it)
            } else {
                tvSendCode.setText(R.string.重新获取)
            }
        }
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner) {
            // Any emission marks the login done, whatever value it carries.
            codeViewModel.markLoginSuccess()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The code screen is left: the sent-code flag is used up, so going back does not open it again.
        codeViewModel.isInputCodeWindow = false
        codeViewModel.sendSmsSuccessFlag.value = false
    }
}
