/*
 * Runs the SMS-code login screen, which has a phone field, a country-code picker, a request-code
 * button, a WeChat button and a link to account login. onActivityCreated gets the view models,
 * subscribes to their LiveData in initObserver, then initView wires the widgets and starts two
 * network requests whose replies arrive on mHandler and fill defPreNumber and allPhonePreNums.
 * Requesting a code sends the prefix and the phone text joined by a hyphen, and a sent-SMS flag
 * then moves to the code-input screen. WeChat login sends an SDK auth request, gets the code back
 * as an EventBus event in onSidOut, trades it for user info and logs in, while LiveData flags mark
 * success or route to WeChat binding.
 */
package com.dorronor.common.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.model.WxUserInfo
import com.dorronor.common.model.WxUserInfoCallback
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R
import com.dorronor.waimai.model.DataMessageEvent
import com.dorronor.waimai.model.PhoneCodePreMode
import com.dorronor.waimai.model.PhoneDefPreMode
import com.dorronor.waimai.utils.MyOkHttpUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 验证码登录 页面
 */
class ValidateCodeLoginFragment : Fragment() {

    /**
     * Set in initView and dereferenced with !! in doWeChatLogin, so WeChat login relies on
     * initView having run.
     */
    private var wxApi: IWXAPI? = null //微信 api
    /**
     * Bare prefix with no "+"; it is overwritten by the default-code reply, a menu pick or the
     * view model's internationalCode, whichever comes last.
     */
    private var defPreNumber: String = "39"// 默认的电话前缀
    /**
     * Written only by the GET_PHONE_LIST_CODE reply and read by showPopupMenu, where each list
     * index becomes the item id and order.
     */
    private val allPhonePreNums: ArrayList<PhoneCodePreMode.DataBean> = ArrayList()//所有电话前缀列表
    /**
     * These values come back as msg.what so mHandler can tell the two replies apart, so they must
     * stay distinct.
     */
    val GET_PHONE_DEFAULT_CODE = 512
    val GET_PHONE_LIST_CODE = 513
    private val TAG = "jyw"

    private var mPopupMenu: PopupMenu? = null
    /**
     * Scoped to the activity in onActivityCreated, so other screens of the same activity share
     * sendSmsSuccessFlag and weChatAuthInfo, while loginViewModel is scoped to this fragment only.
     */
    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel: LoginViewModel
    private val gson = Gson()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.branora.waimai.R.layout.fragment_validate_code_login, container, false)
    }

    /**
     * 初始化fragmentView
     */
    private fun initView() {
        wxApi = WXAPIFactory.createWXAPI(context, MyApplication.WX_APP_ID)
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<ImageView>(R.id.ivWechat).setOnClickListener {
            // Debounce kept in the view's tag, which holds the time of the last accepted tap. The
            // -500 default lets the first tap through, and the tag is updated only on accepted
            // taps. For example, taps at 1000 and 1300 ms leave a gap of 300, so the second tap is
            // ignored, while a tap at 1600 is 600 after 1000 and passes.
            val lastPressTime: Long = it.tag as? Long ?: -500
            if (System.currentTimeMillis() - lastPressTime > 500) {
                it.tag = System.currentTimeMillis()
                doWeChatLogin()
            }
        }
        requireView().findViewById<TextView>(R.id.tvAccountLogin).setOnClickListener {
            Navigation.findNavController(it).navigate(com.branora.waimai.R.id.action_account_login)

        }

        requireView().findViewById<EditText>(R.id.etPhoneNum).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // The clear icon shows for any non-empty text. The request button is enabled only from
            // 8 characters up, so 7 keeps it disabled and 8 enables it, and no other check is made
            // on the content.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<ImageView>(R.id.ivCleanPhoneNum).visibility =
                    if (s?.isNullOrEmpty() == false) View.VISIBLE else View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tvGetValidateCode).isEnabled =
                    (s?.length ?: 0) >= 8
            }

        })
        requireView().findViewById<ImageView>(R.id.ivCleanPhoneNum).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etPhoneNum).setText(null)
        }

        // With defPreNumber "39" and the text "12345678", the request carries "39-12345678".
        requireView().findViewById<TextView>(R.id.tvGetValidateCode).setOnClickListener {
            //获取验证码
            codeViewModel.getValidateCode(defPreNumber + "-" + requireView().findViewById<EditText>(R.id.etPhoneNum).text)
        }

        requireView().findViewById<TextView>(R.id.tvInternationalCode).setOnClickListener {
            showPopupMenu(it)
        }

        requireView().findViewById<TextView>(R.id.tvProtocol).text =
            Login2Activity.getProtocolStr(requireContext())

        // LinkMovementMethod makes clickable spans in the protocol text respond to taps, and the
        // transparent highlight hides the tap highlight.
        requireView().findViewById<TextView>(R.id.tvProtocol).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvProtocol).highlightColor =
            Color.TRANSPARENT

        // Both requests are started back to back, each showing a progress dialog, and their
        // replies can arrive in either order.
        requestPhonePre()
        requestPhonePreList()
    }

    private fun showPopupMenu(view: View) {
        if (mPopupMenu == null) {
            // The menu is built once per view, on the first tap after the code list has loaded.
            // While the list is empty nothing is shown and mPopupMenu stays null, so a later tap
            // tries again. Codes that load after the menu is built are not added.
            if (allPhonePreNums.isNullOrEmpty() || allPhonePreNums.size <= 0) {
                return
            }
            // The popup is anchored to the tapped code view.
            mPopupMenu = PopupMenu(context, view)
            val menu = mPopupMenu!!.menu

            if (!allPhonePreNums.isNullOrEmpty() && allPhonePreNums.size > 0) {
                for (position in 0 until allPhonePreNums.size) {
                    val internationalCode = allPhonePreNums[position]
                    // Group Menu.FIRST, with item id and order both set to the list index, and the
                    // title set to the code text, which the click listener reads back.
                    menu?.add(Menu.FIRST, position, position, internationalCode.code_code)
                }

            }

            if (mPopupMenu !== null) {
                mPopupMenu!!.setOnMenuItemClickListener {
                    Log.d(TAG, "onMenuItemClick: ${it.title}")
                    requireView().findViewById<TextView>(R.id.tvInternationalCode).text =
                        "+${it.title}"
                    // The title is stored without "+", so the next code request uses the bare
                    // prefix. Returning false leaves the click unconsumed.
                    defPreNumber = it.title as String

                    return@setOnMenuItemClickListener false
                }
            }
        }
        if (mPopupMenu !== null)
            mPopupMenu!!.show()


    }

    private fun requestPhonePreList() {
        try {
            ProgressDialogUtil.showProgressDialog(context)
            MyOkHttpUtil.okHttpRequest(
                "magic/get_code",
                JSONObject().toString(),
                GET_PHONE_LIST_CODE,
                mHandler
            )

        } catch (e: Exception) {
            // Only exceptions thrown while starting the request land here. In that case no reply
            // reaches mHandler, so the dialog is dismissed here instead.
            ProgressDialogUtil.dismiss(context)
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: 网络出现异常....")
        }
    }

    private fun requestPhonePre() {
        try {
            ProgressDialogUtil.showProgressDialog(context)
            MyOkHttpUtil.okHttpRequest(
                "magic/get_default_code",
                JSONObject().toString(),
                GET_PHONE_DEFAULT_CODE,
                mHandler
            )

        } catch (e: Exception) {
            ProgressDialogUtil.dismiss(context)
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: 网络出现异常....")
        }
    }


    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Every message dismisses the progress dialog before its what is checked, so even an
            // unmatched code still does that.
            ProgressDialogUtil.dismiss(context)
            when (msg.what) {
                GET_PHONE_DEFAULT_CODE -> {
                    try {
                        val result = msg.obj as String
                        Log.d(TAG, "handleMessage: $result")
                        val bean = gson.fromJson(result, PhoneDefPreMode::class.java)
                        bean?.apply {
                            // If data or code_code is null, return@apply keeps the previous
                            // prefix. view?. guards against a reply that arrives after the view is
                            // gone.
                            val code_code = bean.data?.code_code ?: return@apply
                            defPreNumber = code_code
                            view?.findViewById<TextView>(R.id.tvInternationalCode)?.text =
                                "+${defPreNumber}"
                        }
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
                GET_PHONE_LIST_CODE -> {
                    try {
                        val result = msg.obj as String
                        Log.d(TAG, "handleMessage: $result")
                        val bean = gson.fromJson(result, PhoneCodePreMode::class.java)
                        // The list is cleared before adding, so a repeated reply replaces the
                        // codes rather than appending to them. If Gson returns null for an empty
                        // body, the list stays empty.
                        allPhonePreNums?.apply {
                            allPhonePreNums.clear()
                        }
                        bean?.apply {
                            val data = bean.data
                            allPhonePreNums.addAll(data)
                        }
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events are delivered for the whole
        // fragment lifetime, including while its view is destroyed.
        EventBus.getDefault().register(this)//注册EventBus
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The menu is anchored to this view; the next view builds its own.
        mPopupMenu = null
        Log.e("test", "onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)//注销EventBus
        Log.e("test", "onDestroy")
    }

    private fun doWeChatLogin() {
        if (activity == null) {
            return
        } else {
            // send oauth request
            val req = SendAuth.Req()
            // scope asks for user-info access. The state string is passed to the SDK with the
            // request.
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            wxApi!!.sendReq(req)
        }
    }

    /**
     * Event Bus接受消息方法，Event Bus有多种线程模式，这里用的是这种MAIN，
     * 表示接收消息的方法在主线程（UI线程）执行
     * @param messageBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSidOut(messageBean: DataMessageEvent) {
        // Only "loginSuccess" events are handled. Their data field carries the WeChat auth code as
        // a String.
        if (messageBean.code == "loginSuccess") {
            var wxCode = messageBean.data as String
            //WeChat 做登录授权

            Log.i(TAG, "PhoneNumberAuthHelper wx code: $wxCode")

            // The callback copies openid, unionid, nickname and avatar URL into a WeChatLoginBean.
            // It stores the bean in the shared codeViewModel, so the binding screen can read
            // weChatAuthInfo, and then logs in with openid and unionid. wxUserInfo!! expects
            // onSuccess to deliver a non-null value.
            loginViewModel.getWxAccessToken(wxCode, context, object : WxUserInfoCallback() {
                override fun onSuccess(wxUserInfo: WxUserInfo?) {
                    super.onSuccess(wxUserInfo)
                    val weChatLoginBean = WeChatLoginBean()

                    weChatLoginBean.openid = wxUserInfo!!.openid
                    weChatLoginBean.unionid = wxUserInfo.unionid
                    weChatLoginBean.name = wxUserInfo.nickname
                    weChatLoginBean.imageUrl = wxUserInfo.headimgurl

                    codeViewModel.setWeChatAuthInfo(weChatLoginBean)

                    val openId = weChatLoginBean.openid
                    val unionId = weChatLoginBean.unionid
                    loginViewModel.loginByWeChat(openId, unionId, context)
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val owner = requireActivity()
        // Both lateinit view models are assigned before initObserver and initView, which read
        // them. onActivityCreated runs after onCreateView, so requireView is valid here.
        codeViewModel = obtainViewModel(owner, ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(this, LoginViewModel::class.java)
        initObserver()
        initView()
    }


    private fun initObserver() {
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Navigation happens only when the flag is true and isInputCodeWindow is false. A
                // null isInputCodeWindow skips navigation.
                codeViewModel.isInputCodeWindow?.let { isWindowShow ->
                    if (!isWindowShow) {
                        view?.let { nonNullView ->
                            Navigation.findNavController(nonNullView)
                                .navigate(
                                    com.branora.waimai.R.id.action_input_validate_code, InputValidateCodeFragment.buildArgs(
                                        InputValidateCodeFragment.TYPE_VALIDATE_CODE_LOGIN
                                    )
                                )
                        }
                    }
                }
            }
        })
        // Observed with viewLifecycleOwner, so a stored value is delivered again when the view is
        // recreated, and it overrides the prefix set by the default-code reply.
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvInternationalCode).text = ("+$it")
            defPreNumber = it
        })
        loginViewModel.loginSuccessFlag.observe(
            viewLifecycleOwner,
            Observer { codeViewModel.markLoginSuccess() })

        loginViewModel.needWeChatBindFlag.observe(viewLifecycleOwner, Observer {
            view?.let { nonNullView ->
                if (it) {
                    // The bind screen is opened only when auth info was stored by onSidOut's
                    // callback, while the reset below runs either way.
                    codeViewModel.weChatAuthInfo?.let { nonNullAuthInfo ->
                        val navController = Navigation.findNavController(nonNullView)
                        navController.navigate(com.branora.waimai.R.id.action_we_chat_bind)
                    }
                    //如果因为 needWeChatBindFlag 触发跳转后，需要重制其值，否则再次进入 codeViewModel 会重新触发
                    loginViewModel.needWeChatBindFlag.value = false
                }
            }
        })
    }

}
