/*
 * Drives a password screen in two modes chosen by the "type" argument: a modify flow, where the
 * phone number comes from the activity-shared ValidateCodeViewModel and only code and new password
 * are typed, and a forget flow, where the user types a phone number and picks an international
 * prefix. Three text watchers toggle each field's clear icon and re-run changeButtonState, which
 * gates the confirm button. Send-code and confirm taps hand the entered values to
 * ValidateCodeViewModel and LoginViewModel, whose LiveData observers drive the countdown label,
 * the tip text and leaving the screen on success. Two network requests started in initView answer
 * through mHandler, which sets defPreNumber and fills allPhonePreNums for the prefix popup.
 * defPreNumber is written by the handler, the popup and the internationalCode observer, so
 * whichever runs last decides the prefix sent.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.utils.Utils
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.model.PhoneCodePreMode
import com.dorronor.waimai.model.PhoneDefPreMode
import com.dorronor.waimai.utils.MyOkHttpUtil

import org.json.JSONObject

/**
 * 找回密码 / 忘记密码
 */
class RetrieveOrForgetPasswordFragment : Fragment() {

    /**
     * ARG_KEY_TYPE is the only key read back in initView; any stored value other than
     * TYPE_MODIFY_PASSWORD, or no arguments at all, gives the forget flow.
     */
    companion object {
        private const val ARG_KEY_TYPE = "type"
        const val TYPE_FORGET_PASSWORD = "forgetPassword"
        const val TYPE_MODIFY_PASSWORD = "modifyPassword"

        fun buildArgs(type : String): Bundle {
            val arguments = Bundle()
            arguments.putString(ARG_KEY_TYPE, type)
            return arguments
        }
    }

    /**
     * Obtained from the activity, so its phone number, prefix and countdown are shared with other
     * fragments of the same activity.
     */
    private lateinit var codeViewModel : ValidateCodeViewModel
    /**
     * Stays false until initView reads the arguments; changeButtonState and the click handlers
     * read it afterwards.
     */
    private var isModifyType = false
    /**
     * Obtained for this fragment itself, unlike codeViewModel, so its success flags are scoped to
     * this screen.
     */
    private lateinit var loginViewModel : LoginViewModel
    private var mPopupMenu: PopupMenu? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.branora.waimai.R.layout.fragment_retrieve_or_forget_password, container, false)
    }

    /**
     * The view already exists here, so requireView works; view models must be assigned before
     * initObserver uses them, and observers are registered before initView starts the prefix
     * requests.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        codeViewModel = requireActivity().obtainViewModel(ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        initObserver()
        initView()
    }

    private fun initView(){
        // Example: arguments built with buildArgs(TYPE_FORGET_PASSWORD) or no arguments compare
        // unequal, so isModifyType is false.
        isModifyType = arguments?.getString(ARG_KEY_TYPE) == TYPE_MODIFY_PASSWORD
        val titleResId = if(isModifyType) com.branora.waimai.R.string.retrieve_password else com.branora.waimai.R.string.forget_password
        requireView().findViewById<TextView>(R.id.title_tv).setText(titleResId)

        // The modify flow shows the tip with the stored phone number and hides groupForget; the
        // forget flow does the reverse.
        requireView().findViewById<TextView>(R.id.tvPhoneNumTip).visibility = if(isModifyType) View.VISIBLE else View.GONE
        requireView().findViewById<Group>(R.id.groupForget).visibility = if(isModifyType) View.GONE else View.VISIBLE

        // Each of the three watchers shows its clear icon while the field has text, uses INVISIBLE
        // rather than GONE so the layout keeps its space, then re-checks the confirm button.
        requireView().findViewById<EditText>(R.id.etPhoneNum).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<android.widget.ImageView>(R.id.ivCleanPhoneNum).visibility =
                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPhoneNum).text)) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                changeButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        requireView().findViewById<EditText>(R.id.etValidateCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<android.widget.ImageView>(R.id.ivCleanCode).visibility =
                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etValidateCode).text)) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                changeButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        requireView().findViewById<EditText>(R.id.etPasswordWord).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<android.widget.ImageView>(R.id.ivCleanPassword).visibility =
                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPasswordWord).text)) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                changeButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The view tag holds the current visibility state; an unset tag counts as hidden, so the
        // first tap sets the tag to true and shows the password as plain text, the next tap masks
        // it again.
        requireView().findViewById<android.widget.ImageView>(R.id.ivShowPassword).setOnClickListener {
            val isShowPassword = (it.tag as? Boolean) ?: false
            it.tag = !isShowPassword
            if(isShowPassword){
                (it as android.widget.ImageView).setImageResource(com.branora.waimai.R.mipmap.icon_eyes_show)
                requireView().findViewById<EditText>(R.id.etPasswordWord).transformationMethod = PasswordTransformationMethod.getInstance()
            }else{
                (it as android.widget.ImageView).setImageResource(com.branora.waimai.R.mipmap.icon_eyes_hidden)
                requireView().findViewById<EditText>(R.id.etPasswordWord).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            //将指针移至最后面
            if(requireView().findViewById<EditText>(R.id.etPasswordWord).text != null){
                requireView().findViewById<EditText>(R.id.etPasswordWord).setSelection(requireView().findViewById<EditText>(R.id.etPasswordWord).text.length)
            }
        }
        // The modify flow sends only code and password; the forget flow also sends the phone as
        // prefix, hyphen, digits, e.g. defPreNumber "39" and input 12345678 give "39-12345678".
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if(isModifyType){
                loginViewModel.retrievePassword(requireView().findViewById<EditText>(R.id.etValidateCode).text.toString(), requireView().findViewById<EditText>(R.id.etPasswordWord).text.toString(),context)
            }else{
                loginViewModel.forgetPassword("${defPreNumber}-${requireView().findViewById<EditText>(R.id.etPhoneNum).text}",requireView().findViewById<EditText>(R.id.etValidateCode).text.toString(), requireView().findViewById<EditText>(R.id.etPasswordWord).text.toString(),context)
            }
        }
        requireView().findViewById<TextView>(R.id.tvSendCode).setOnClickListener {
            if(isModifyType){
                // If no phone number has been stored in the shared view model, the tap does
                // nothing.
                codeViewModel.phoneNum.value?.let { phoneNum->
                    codeViewModel.getValidateCode(phoneNum)
                }
            }else{
                requireView().findViewById<EditText>(R.id.etPhoneNum).text ?: return@setOnClickListener
                // Built in the same "prefix-digits" form that confirm sends for the forget flow.
                codeViewModel.getValidateCode("${defPreNumber}-${requireView().findViewById<EditText>(R.id.etPhoneNum).text}")
            }
        }
        // The modify flow leaves by closing the whole activity; the forget flow pops back through
        // the navigation graph.
        requireView().findViewById<android.widget.ImageView>(R.id.back_iv).setOnClickListener {
            if(isModifyType){
                activity?.finish()
            }else{
                Navigation.findNavController(it).navigateUp()
            }
        }
        requireView().findViewById<TextView>(R.id.tvInternationalCode).setOnClickListener {
            showPopupMenu(it)
        }
        // Setting the text to null fires the field's watcher, which hides this icon and
        // re-evaluates the confirm button.
        requireView().findViewById<android.widget.ImageView>(R.id.ivCleanCode).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etValidateCode).text = null
        }

        requireView().findViewById<android.widget.ImageView>(R.id.ivCleanPassword).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etPasswordWord).text = null
        }

        requireView().findViewById<android.widget.ImageView>(R.id.ivCleanPhoneNum).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etPhoneNum).text = null
        }


        //请求默认国家号码
        requestPhonePre()
        //请求所有国家号码
        requestPhonePreList()
    }


     /**
      * The menu and its items are built once, from the list's contents at the first tap; later
      * taps reuse and just show it.
      */
     private fun showPopupMenu(view: View) {
        if (mPopupMenu == null) {
            // 这里的view代表popupMenu需要依附的view
            mPopupMenu = PopupMenu(context, view)
            val menu: Menu = mPopupMenu!!.getMenu()

            if (allPhonePreNums.size > 0) {
                for (i in 0 until allPhonePreNums.size) {
                    val dataBean = allPhonePreNums[i]
                    // Group 1 with id and order both equal to the list index; only the title, the
                    // code_code value, is read back on click.
                    menu.add(1, i, i, dataBean.code_code)
                }
            }
            mPopupMenu?.setOnMenuItemClickListener { item ->
                Log.d(TAG, "onMenuItemClick: ${item.title}")
                // The label shows the prefix with a leading "+", while defPreNumber keeps it
                // without, matching the "prefix-digits" strings sent to the view models.
                requireView().findViewById<TextView>(R.id.tvInternationalCode).text = "+" + item.title
                defPreNumber = item.title as String
                false
            }
        }
        // 显示PopupMenu
        mPopupMenu?.show()
    }


    /***************************获取国家号码相关请求声明参数****************************************/
    private var defPreNumber = "39"
    /**
     * Filled only by the GET_PHONE_LIST_CODE response and read by showPopupMenu.
     */
    private val allPhonePreNums = ArrayList<PhoneCodePreMode.DataBean>()
    /**
     * These values travel as msg.what so handleMessage can tell the two responses apart.
     */
    val GET_PHONE_DEFAULT_CODE = 512       //获取默认国家号码的请求码
    val GET_PHONE_LIST_CODE = 513          //获取所有国家号码的请求码
    private val TAG = "jyw"
    private val gson = Gson()
    /**
     * Receives the responses of both prefix requests; msg.obj is expected to be the JSON text, and
     * only JsonSyntaxException is caught around parsing.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                GET_PHONE_DEFAULT_CODE -> {
                    try {
                        val content = msg.obj as String
                        Log.d(TAG, "handleMessage: $content")
                        val phoneDefPreMode = gson.fromJson(content, PhoneDefPreMode::class.java)
                        // Without a code in the response the current prefix stays; view?. skips
                        // the label update when the view no longer exists.
                        if (phoneDefPreMode?.data?.code_code != null) {
                            defPreNumber = phoneDefPreMode.data!!.code_code
                            view?.findViewById<TextView>(R.id.tvInternationalCode)?.text = "+${defPreNumber}"
                        }
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
                GET_PHONE_LIST_CODE ->
                    //保存所有国家区号
                    try {
                        val content = msg.obj as String
                        Log.d(TAG, "handleMessage: $content")
                        val phoneCodePreMode = gson.fromJson(content, PhoneCodePreMode::class.java)
                        if (allPhonePreNums != null) {
                            // The list is replaced wholesale; if parsing yields null it ends up
                            // empty.
                            allPhonePreNums.clear()
                            if (phoneCodePreMode != null) {
                                allPhonePreNums.addAll(phoneCodePreMode.data)
                            }
                        }
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
            }
        }
    }


    /**
     * 通过请求 获取默认国家区号
     */
    private fun requestPhonePre() {
        // Sends an empty JSON object; the answer arrives later in mHandler tagged
        // GET_PHONE_DEFAULT_CODE, and an exception thrown here is only logged, leaving the prefix
        // unchanged.
        try {
            val hm = JSONObject()
            MyOkHttpUtil.okHttpRequest(
                "magic/get_default_code",
                hm.toString(),
                GET_PHONE_DEFAULT_CODE,
                mHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: " + "网络出现异常....")
        }

    }


    /**
     * 通过请求 获取所有国家号码
     */
    private fun requestPhonePreList() {
        try {
            val hm = JSONObject()
            // Same pattern as requestPhonePre, with the answer tagged GET_PHONE_LIST_CODE.
            MyOkHttpUtil.okHttpRequest("magic/get_code", hm.toString(), GET_PHONE_LIST_CODE, mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: " + "网络出现异常....")
        }

    }


    /**
     * Enables confirm only when code and password each have at least 6 characters and, in the
     * forget flow, the phone has at least 8; e.g. a 7-digit phone keeps it disabled unless
     * isModifyType is true, since the phone length is not checked then.
     */
    private fun changeButtonState(){
        val phoneNum = requireView().findViewById<EditText>(R.id.etPhoneNum).text ?: ""
        val code = requireView().findViewById<EditText>(R.id.etValidateCode).text ?:""
        val password = requireView().findViewById<EditText>(R.id.etPasswordWord).text ?: ""

        requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled = (isModifyType || phoneNum.length >= 8) && password.length >= 6 && code.length >= 6
    }

    private fun initObserver(){
        // A prefix pushed through the shared view model updates both the label and the value later
        // sent with the phone number.
        codeViewModel.internationalCode.observe(this, {
            requireView().findViewById<TextView>(R.id.tvInternationalCode).text = "+$it"
            defPreNumber = it
        })

        codeViewModel.phoneNum.observe(this,{
            // With no prefix stored yet, the tip falls back to "39", the same default as
            // defPreNumber.
            val curCode = codeViewModel.internationalCode.value ?: "39"
            requireView().findViewById<TextView>(R.id.tvPhoneNumTip).text = getString(com.branora.waimai.R.string.validate_tip_format2,curCode,it)
        })

        // The send-code button is enabled only at zero or below; e.g. 30 disables it and shows the
        // countdown text, 0 enables it with the retry text.
        codeViewModel.countDownResult.observe(this,{
            requireView().findViewById<TextView>(R.id.tvSendCode).setTextColor(ContextCompat.getColor(requireContext(),com.branora.waimai.R.color.text_color_code_selector))
            requireView().findViewById<TextView>(R.id.tvSendCode).isEnabled = it <=0

            if(it >0){
                //倒计时中
                requireView().findViewById<TextView>(R.id.tvSendCode).text = getString(com.branora.waimai.R.string.countdown_tip_format,it)
            }else{
                requireView().findViewById<TextView>(R.id.tvSendCode).setText(com.branora.waimai.R.string.重新获取)
            }
        })

        // Any emission counts as success and pops this screen; the view check avoids navigating
        // once the view is gone.
        loginViewModel.forgetPasswordFlag.observe(this,{
            view ?: return@observe
            Navigation.findNavController(view!!).navigateUp()
        })
        // After a successful modify, the current activity is closed and the login screen is
        // started from the intent Utils builds.
        loginViewModel.modifyPasswordSuccessFlag.observe(this,{
            activity?.finish()
            startActivity(Utils.getLoginIntent(context))
        })
    }

}
