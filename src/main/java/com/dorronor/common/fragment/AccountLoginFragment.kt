/*
 * Implements a phone-and-password login screen where the number is prefixed with an international
 * code. The prefix can be set from three places: the default-code reply, a choice from the popup
 * menu built from the code-list reply, or the internationalCode LiveData of the activity-level
 * ValidateCodeViewModel. Whichever of these arrives last wins. Network replies come back through
 * mHandler and are told apart by the what codes 512 and 513. Login goes through LoginViewModel,
 * and its success and WeChat-bind flags are forwarded to the shared code model or trigger
 * navigation.
 */
package com.dorronor.common.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.branora.waimai.R
import com.dorronor.waimai.model.PhoneCodePreMode
import com.dorronor.waimai.model.PhoneDefPreMode
import com.dorronor.waimai.utils.MyOkHttpUtil
import kotlinx.android.synthetic.main.fragment_account_login.*

import org.json.JSONObject

class AccountLoginFragment : Fragment() {

    /**
     * Holds the prefix without the "+" sign. With "39" and the phone 12345678, the login id
     * becomes "39-12345678".
     */
    private var defPreNumber = "39"
    /**
     * Filled only by the GET_PHONE_LIST_CODE reply and read by showPopupMenu.
     */
    private val allPhonePreNums = ArrayList<PhoneCodePreMode.DataBean>()

    private lateinit var loginViewModel: LoginViewModel
    private var mPopupMenu: PopupMenu? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This model is obtained against the activity, while loginViewModel belongs to this
        // fragment. Both must be assigned before initObserver reads them.
        codeViewModel = obtainViewModel(activity!!, ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(this, LoginViewModel::class.java)
        initObserver()
        initView()
    }

    private lateinit var codeViewModel: ValidateCodeViewModel

    private fun initView() {
        ivBack.setOnClickListener {
            activity?.finish()
        }
        tvValidateCodeLogin.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }
        etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phoneText = etPhoneNum.text
                // An edit to the phone field enables login when the phone has at least 8
                // characters and the password is non-empty.
                tvLogin.isEnabled = (phoneText?.length ?: 0) >= 8
                        && !TextUtils.isEmpty(etPasswordWord.text)
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                ivCleanPhoneNum.visibility = if ((phoneText?.isNotEmpty()) == true) View.VISIBLE else View.INVISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        etPasswordWord.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phoneText = etPhoneNum.text
                val passwordText = etPasswordWord.text
                // An edit to the password field also requires at least 6 password characters. For
                // example, an 8-digit phone with the password "abcde" stays disabled until a sixth
                // character is typed.
                tvLogin.isEnabled = (phoneText?.length ?: 0) >= 8
                        && !TextUtils.isEmpty(passwordText) && passwordText.length >= 6
                ivCleanPassword.visibility = if (TextUtils.isEmpty(etPasswordWord.text)) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        ivCleanPhoneNum.setOnClickListener {
            etPhoneNum.setText(null)
        }
        ivCleanPassword.setOnClickListener {
            etPasswordWord.setText(null)
        }
        tvLogin.setOnClickListener {
            loginViewModel.loginByAccount("$defPreNumber-${etPhoneNum.text}", etPasswordWord.text.toString(), context)
        }
        ivShowPassword.setOnClickListener {
            // The view's tag stores whether the password is shown. A missing tag counts as hidden,
            // so the first tap reveals the text.
            val isOpen = it.tag as? Boolean ?: false
            it.tag = !isOpen
            if (!isOpen) {
                etPasswordWord.transformationMethod = HideReturnsTransformationMethod.getInstance()
                (it as ImageView).setImageResource(R.mipmap.icon_eyes_hidden)
            } else {
                (it as ImageView).setImageResource(R.mipmap.icon_eyes_show)
                etPasswordWord.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end after the transformation switch.
            etPasswordWord.text?.let {
                etPasswordWord.setSelection(etPasswordWord.text.length)
            }
        }
        ivWechat.setOnClickListener {
            // The tag holds the time of the last accepted tap, so taps within 500 ms of it are
            // ignored. The default of -500 lets the first tap always pass.
            val latestClickTimeOpenSelect = it.tag as? Long ?: -500L
            if (System.currentTimeMillis() - latestClickTimeOpenSelect > 500L) {
                it.tag = System.currentTimeMillis()
                doWeChatLogin()
            }
        }
        tvForgetPassword.setOnClickListener {
            val navController = Navigation.findNavController(it)
            navController.navigate(R.id.action_forget_password,
                    RetrieveOrForgetPasswordFragment.buildArgs(RetrieveOrForgetPasswordFragment.TYPE_FORGET_PASSWORD))
        }
        tvProtocol.text = Login2Activity.getProtocolStr(context!!)
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        tvProtocol.highlightColor = Color.TRANSPARENT
        tvInternationalCode.setOnClickListener {
            showPopupMenu(it)
        }
        // Each request shows the progress dialog. mHandler dismisses it when any reply arrives,
        // and the catch blocks dismiss it if the call throws immediately.
        requestPhonePre()
        requestPhonePreList()
    }

    private fun showPopupMenu(view: View) {
        // The menu is built only once per view, from the list as it is on the first tap with data.
        // If the list is still empty, nothing is shown and the next tap tries again.
        if (mPopupMenu == null) {
            if (allPhonePreNums != null && allPhonePreNums.size > 0) {
                mPopupMenu = PopupMenu(context, view)
                val popMenu = mPopupMenu!!.menu
                if (allPhonePreNums != null && allPhonePreNums.size > 0) {
                    val length = allPhonePreNums.size
                    for (i in 0 until length) {
                        val bean = allPhonePreNums[i]
                        if (popMenu != null) {
                            // Each item's id and order is its list index, and its title is that
                            // entry's code_code.
                            popMenu.add(1, i, i, bean.code_code)
                        }
                    }
                }
                if (mPopupMenu != null) {
                    mPopupMenu!!.setOnMenuItemClickListener { item ->
                        Log.d(TAG, "onMenuItemClick: " + item.title)
                        tvInternationalCode.text = "+" + item.title
                        // The chosen title replaces the prefix used at login. Returning false
                        // leaves the click unconsumed by this listener.
                        defPreNumber = item.title as String
                        false
                    }
                }
            }
        }
        if (mPopupMenu != null) {
            mPopupMenu!!.show()
        }
    }

    private fun requestPhonePreList() {
        try {
            ProgressDialogUtil.showProgressDialog(context)
            MyOkHttpUtil.okHttpRequest("magic/get_code", JSONObject().toString(), GET_PHONE_LIST_CODE, mHandler)
        } catch (e: Exception) {
            ProgressDialogUtil.dismiss(context)
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: 网络出现异常....")
        }
    }

    private fun requestPhonePre() {
        try {
            ProgressDialogUtil.showProgressDialog(context)
            MyOkHttpUtil.okHttpRequest("magic/get_default_code", JSONObject().toString(), GET_PHONE_DEFAULT_CODE, mHandler)
        } catch (e: Exception) {
            ProgressDialogUtil.dismiss(context)
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: 网络出现异常....")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The menu is anchored to this view; the next view builds its own.
        mPopupMenu = null
    }

    private fun doWeChatLogin() {
        //实现微信登录
    }

    private fun initObserver() {
        // Any value from the shared model overwrites the prefix, including one set earlier by the
        // default-code reply or the menu.
        codeViewModel.internationalCode.observe(viewLifecycleOwner, {
            tvInternationalCode.text = "+$it"
            defPreNumber = it
        })
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, {
            codeViewModel.markLoginSuccess()
        })

        loginViewModel.needWeChatBindFlag.observe(viewLifecycleOwner, { need ->
            view?.takeIf {
                need
            }?.let {
                if (codeViewModel.weChatAuthInfo != null) {
                    Navigation.findNavController(it).navigate(R.id.action_we_chat_bind2)
                }
                loginViewModel.needWeChatBindFlag.value = false
            }

        })
    }

    /**
     * These what codes are passed to MyOkHttpUtil and matched in handleMessage to tell the two
     * replies apart.
     */
    val GET_PHONE_DEFAULT_CODE = 512
    val GET_PHONE_LIST_CODE = 513
    private val TAG = "jyw"
    private val gson = Gson()
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Every reply dismisses the dialog, so the first of the two replies closes it for both
            // requests.
            ProgressDialogUtil.dismiss(context)
            when (msg.what) {
                GET_PHONE_DEFAULT_CODE ->                     //获取手机默认前缀
                    try {
                        val json = msg.obj as String
                        Log.d(TAG, "handleMessage: $json")
                        val mode = gson.fromJson(json,
                                PhoneDefPreMode::class.java)
                        // A null parse result, or one without a code, keeps the current prefix.
                        if (mode?.data?.code_code != null) {
                            defPreNumber = mode.data.code_code
                            // The safe call skips the update if the view is already gone.
                            tvInternationalCode?.text = "+" + defPreNumber
                        }
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                GET_PHONE_LIST_CODE ->                     //获取手机前缀列表
                    try {
                        val json = msg.obj as String
                        Log.d(TAG, "handleMessage: $json")
                        val mode = gson.fromJson(json,
                                PhoneCodePreMode::class.java)
                        if (allPhonePreNums != null) {
                            // Clearing first means a repeated reply replaces the list instead of
                            // appending to it, and a null parse leaves it empty. A menu that was
                            // already built keeps its old items.
                            allPhonePreNums.clear()
                            if (mode != null) {
                                val data: List<PhoneCodePreMode.DataBean> = mode.data
                                allPhonePreNums.addAll(data)
                            }
                        }
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
            }
        }
    }
}
