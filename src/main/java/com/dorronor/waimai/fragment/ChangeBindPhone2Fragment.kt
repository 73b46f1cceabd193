/*
 * The second step of changing the bound phone number, where the user enters the received code. The
 * new number comes from the activity-scoped ValidateCodeViewModel shared with step one, along with
 * the resend countdown. Submitting passes the shown number and the typed code to
 * LoginViewModel.changeBindPhone. When changeBindPhoneFlag emits, the token and stored user are
 * cleared, and the activity finishes with RESULT_OK.
 */
package com.dorronor.waimai.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.orhanobut.hawk.Hawk

class ChangeBindPhone2Fragment : Fragment() {
    /**
     * The same activity-scoped instance that step one used to send the code.
     */
    private lateinit var codeViewModel: ValidateCodeViewModel
    /**
     * Scoped to this fragment, not the activity.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_bind_phone2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        getView()!!.findViewById<EditText>(R.id.etValidateCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view!!.findViewById<ImageView>(R.id.ivClean).visibility = if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
                // Submit is enabled at 6 or more characters, with no upper limit.
                view!!.findViewById<TextView>(R.id.tvSubmit).isEnabled = s != null && s.length >= 6
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        view!!.findViewById<ImageView>(R.id.ivClean).setOnClickListener { view!!.findViewById<EditText>(R.id.etValidateCode).setText(null) }

        view!!.findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // The number is read from the label filled by the phoneNum observer, so it is whatever
            // that label shows.
            loginViewModel.changeBindPhone(view!!.findViewById<TextView>(R.id.tvNewPhone).text.toString(), view!!.findViewById<EditText>(R.id.etValidateCode).text.toString())
        }
        // Resends to the same number shown on screen.
        view!!.findViewById<TextView>(R.id.tvRetry).setOnClickListener { codeViewModel.getValidateCode(view!!.findViewById<TextView>(R.id.tvNewPhone).text.toString()) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        codeViewModel = obtainViewModel(requireActivity(), ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(this, LoginViewModel::class.java)
        initObserver()
    }

    private fun initObserver() {
        codeViewModel.phoneNum.observe(viewLifecycleOwner) { s -> view!!.findViewById<TextView>(R.id.tvNewPhone).text = s }
        codeViewModel.servicePhone.observe(viewLifecycleOwner) { s -> view!!.findViewById<TextView>(R.id.tvServicePhone).text = s }
        codeViewModel.countDownResult.observe(viewLifecycleOwner) { result ->
            view!!.findViewById<TextView>(R.id.tvRetry).isEnabled = result <= 0
            if (result > 0) {
                view!!.findViewById<TextView>(R.id.tvRetry).text = getString(R.string.countdown_tip_format, result)
            } else {
                view!!.findViewById<TextView>(R.id.tvRetry).setText(R.string.重新获取)
            }
        }
        // Reacts to any emission without checking its value. Clearing the token and the "user"
        // entry logs the user out before the activity returns RESULT_OK to its caller.
        loginViewModel.changeBindPhoneFlag.observe(viewLifecycleOwner) {
            Api.TOKEN = null
            Hawk.put("user", null)
            activity?.let {
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }
        // Set here rather than in initView. It still runs only after the view exists, since
        // onActivityCreated follows onViewCreated.
        view!!.findViewById<TextView>(R.id.tvServicePhone).setOnClickListener { Utils.platformPhone(context, view!!.findViewById<TextView>(R.id.tvServicePhone).text.toString()) }
    }
}
