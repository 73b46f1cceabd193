/*
 * Shows the account screen: header with avatar, name and balance counts, a row of function icons,
 * two function lists and a customer-chat entry. Three POST requests feed it: a raw member-info
 * call that builds the chat client map, a typed member-info call that fills the header and stores
 * tap URLs, and an app-info call that builds the function views and ends the refresh spinner.
 * onStart picks the profile or the logged-out placeholders and then loads functions; showing a
 * hidden fragment reloads the profile and unread count; pull-to-refresh reruns all three requests.
 * Fields set by responses are read later by onClick, and haveGold from the app-info response
 * decides how the next profile response treats tvIntegral.
 */
package com.dorronor.waimai.mine.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.mall.activity.MyBargainActivity
import com.dorronor.mall.activity.MyPintuanActivity
import com.dorronor.mall.activity.MyQianggouActivity
import com.dorronor.shequ.activity.PersonalActivity
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.MessageActivity
import com.dorronor.waimai.activity.WaimaiBalanceActivity
import com.dorronor.waimai.activity.WebViewActivity
import com.dorronor.waimai.mine.adapter.RvNewMineFunctionAdapter
import com.dorronor.waimai.mine.widget.CircleImage
import com.dorronor.waimai.model.MineFunctionBean
import com.dorronor.waimai.model.MineProfileBean
import com.dorronor.waimai.model.MyPersionalInfo
import com.meiqia.core.MQManager
import com.meiqia.core.bean.MQMessage
import com.meiqia.core.callback.OnGetMessageListCallback
import com.meiqia.meiqiasdk.util.MQConfig
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Acts as its own refresh and click listener, so every header tap lands in the single onClick and
 * is told apart by view id.
 */
class NewMineFragment : Fragment(), OnRefreshListener, View.OnClickListener {
    /**
     * These tap targets are null until a response sets them: coupons, red packet, integral and
     * gold come from loadProfile, sign-in from loadFunctions.
     */
    private var mCouponsUrl: String? = null
    private var mRedPacketUrl: String? = null
    private var mSignInUrl: String? = null
    private var mTvGoldUrl: String? = null
    private var mIntegralUrl: String? = null
    /**
     * Assigned only when a profile response arrives, null until then. It is read when the balance
     * entry is tapped.
     */
    private var mAllowWithdraw: String? = null

    /**
     * Starts true, so a profile response that arrives before the first function response treats
     * gold mode as on. Each successful loadFunctions overwrites it from have_gold.
     */
    private var haveGold = true

    /**
     * Client info handed to the chat intent builder, with keys name, avatar, gender and tel. It
     * stays null until loadInfos succeeds, and the chat intent is then built without client info.
     */
    var mMqInfo : HashMap<String, String>? = null
    /**
     * Set from the uid of the raw member-info response.
     */
    private var mMqUid: String? = null

    /**
     * Inflated without attaching; the fragment host adds the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine_new, container, false)
    }

    /**
     * Turns off load-more so only pull-down refresh runs, gives both lists linear managers before
     * loadFunctions sets their adapters, and routes every header target to onClick. loadInfos runs
     * here once per view creation and again on refresh, never from onStart.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.rvFunction1).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvFunction2).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<ConstraintLayout>(R.id.clLogin).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivSettings).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llBalance).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llRedPacket).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llCoupons).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvIntegral).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.llSignIn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvGold).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.flNotification).setOnClickListener(this)
        loadInfos()
    }

    /**
     * Runs on every start. A logged-in user gets the network profile, anyone else gets
     * placeholders; the function request runs either way.
     */
    override fun onStart() {
        super.onStart()
        if (Auth.hasLogin()) {
            loadProfile()
        } else {
            loadDefault()
        }
        loadFunctions()
    }

    /**
     * Posts an empty body to the same member-info path as loadProfile but parses the raw string
     * with Gson. The map is replaced on each success; if info.data is missing, the exception is
     * swallowed after mMqInfo has already been set to a new empty map.
     */
    private fun loadInfos() {
        HttpUtils.postUrl(context, "client/member/info", "", false, object : OnRequestSuccessCallback {
            override fun onSuccess(url: String?, res: String?) {
                Log.d("jyw", " -- 得到的数据 === " + res)
                val info = Gson().fromJson(res, MyPersionalInfo::class.java)
                try {
                    mMqInfo = HashMap<String, String>()
                    mMqUid = info.data.uid
                    mMqInfo!!.put("name", info.data.nickname) // 顾客昵称

                    mMqInfo!!.put("avatar", info.data.face)

                    mMqInfo!!.put("gender", info.data.sex)

                    mMqInfo!!.put("tel", info.data.mobile) // 顾客电话

                    // Persists the map under the key "mMqInfo", replacing any earlier value.
                    Hawk.put("mMqInfo", mMqInfo)
                }catch (e : Exception){}
            }

            // No loading or error animation is shown for this request.
            override fun onBeforeAnimate() {
            }

            override fun onErrorAnimate() {
            }
        })
    }

    /**
     * A fresh Intent is built per tap. Every branch requires login and otherwise opens the login
     * screen. The WebView branches pass whatever URL field is current, which is null if the
     * matching response has not arrived yet.
     */
    override fun onClick(v: View) {
        val intent = Intent()
        when (v.id) {
            // The header area and the settings icon share one destination.
            R.id.clLogin, R.id.ivSettings -> {
                if (Auth.hasLogin()) {
                    intent.setClass(requireContext(), PersonalActivity::class.java)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.flNotification -> {
                if (Auth.hasLogin()) {
                    intent.setClass(requireContext(), MessageActivity::class.java)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.llBalance -> {
                if (Auth.hasLogin()) {
                    intent.setClass(requireContext(), WaimaiBalanceActivity::class.java)
                    // Sent as the string extra "allow_tixian"; it is null when no profile response
                    // has arrived.
                    intent.putExtra("allow_tixian", mAllowWithdraw)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.llCoupons -> {
                if (Auth.hasLogin()) {
                    intent.setClass(requireContext(), WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mCouponsUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.llRedPacket -> {
                if (Auth.hasLogin()) {
                    intent.setClass(requireContext(), WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mRedPacketUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            // The sign-in URL is set only when loadFunctions saw have_signin equal to "1", the
            // same case that makes this row visible.
            R.id.llSignIn -> {
                if (Auth.hasLogin()) {
                    intent.setClass(requireContext(), WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mSignInUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.tvGold -> {
                if (Auth.hasLogin()) {
                    intent.setClass(requireContext(), WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mTvGoldUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.tvIntegral -> {
                if (Auth.hasLogin()) {
                    intent.setClass(requireContext(), WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mIntegralUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
        }
    }

    /**
     * Fires when the fragment is shown or hidden through a transaction, a path on which onStart
     * does not run. Only logged-in users get a reload; a logged-out user's placeholders are left
     * as they are. This is the only caller of getUnReadMsg.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (Auth.hasLogin()) {
                loadProfile()
                getUnReadMsg()
            }
        }
    }

    /**
     * Asks the chat SDK for unread messages and stores the count in the shared Api.unReadMsgSize,
     * which is null when the list is null. It then reruns loadFunctions so the function views are
     * rebuilt. Failures are ignored and the stored count stays as it was.
     */
    private fun getUnReadMsg() {
        MQManager.getInstance(context).getUnreadMessages(object : OnGetMessageListCallback {
            override fun onSuccess(messageList: MutableList<MQMessage>?) {
                Api.unReadMsgSize = messageList?.size
                Log.d("jyw", "未读消息数量 == " + Api.unReadMsgSize)
                loadFunctions()
            }

            override fun onFailure(code: Int, message: String?) {
            }
        })
    }

    private fun goLogin() {
        Login2Activity.goLogin(context)
    }

    /**
     * Logged-out state: default avatar, login prompt texts, every counter "0", and tvIntegral and
     * the new-message dot hidden.
     */
    private fun loadDefault() {
        Glide.with(requireContext()).asBitmap().load(R.mipmap.ic_default_avatar)
                .into(requireView().findViewById<CircleImage>(R.id.ivAvatar))
        requireView().findViewById<TextView>(R.id.tvName).text = getString(R.string.str_now_login)
        requireView().findViewById<TextView>(R.id.tvPhone).text = getString(R.string.str_login_vip)
        requireView().findViewById<TextView>(R.id.tvBalance).text = "0"
        requireView().findViewById<TextView>(R.id.tvRedPacket).text = "0"
        requireView().findViewById<TextView>(R.id.tvCoupons).text = "0"
        requireView().findViewById<TextView>(R.id.tvIntegral).text = "0"
        requireView().findViewById<TextView>(R.id.tvGold).text = "0"
        requireView().findViewById<TextView>(R.id.tvJiFen).text = "0"
        requireView().findViewById<TextView>(R.id.tvIntegral).visibility = View.GONE
        requireView().findViewById<View>(R.id.vNewMessage).visibility = View.GONE
    }

    /**
     * Fills the header from the typed member-info response and saves the URLs and withdraw flag
     * that onClick and the jifen row read later.
     */
    private fun loadProfile() {
        HttpUtils.postUrlWithBaseResponse(context, "client/member/info", "", false,
                object : OnRequestSuccess<BaseResponse<MineProfileBean>>() {
                    override fun onSuccess(url: String, data: BaseResponse<MineProfileBean>) {
                        super.onSuccess(url, data)
                        Glide.with(requireContext()).asBitmap().load(data.data.face)
                                .into(requireView().findViewById<CircleImage>(R.id.ivAvatar))
                        requireView().findViewById<TextView>(R.id.tvName).text = data.data.nickname
                        requireView().findViewById<TextView>(R.id.tvPhone).text = data.data.mobile
                        requireView().findViewById<TextView>(R.id.tvBalance).text = data.data.money
                        requireView().findViewById<TextView>(R.id.tvRedPacket).text = data.data.hongbao_count
                        requireView().findViewById<TextView>(R.id.tvCoupons).text = data.data.coupon_count
                        requireView().findViewById<TextView>(R.id.tvGold).text = data.data.gold
                        // With gold mode off this block does not touch tvIntegral, because
                        // loadFunctions already hid it. With gold mode on, a jifen of "120" shows
                        // "积分120>", and an empty jifen hides it.
                        if (haveGold) {
                            if (!TextUtils.isEmpty(data.data.jifen)) {
                                requireView().findViewById<TextView>(R.id.tvIntegral).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tvIntegral).text = "积分" + data.data.jifen + ">"
                            } else {
                                requireView().findViewById<TextView>(R.id.tvIntegral).visibility = View.GONE
                            }
                        }
                        // Always set, so a null or empty jifen shows "0" in either mode.
                        requireView().findViewById<TextView>(R.id.tvJiFen).text =
                                if (TextUtils.isEmpty(data.data.jifen)) "0" else data.data.jifen
                        // Replaced on every profile response and bound to that response's
                        // jifen_url. Unlike the onClick entries, it does not check login.
                        requireView().findViewById<LinearLayout>(R.id.llJiFen).setOnClickListener { view ->
                            view.context.startActivity(Intent(view.context, WebViewActivity::class.java)
                                    .putExtra(WebViewActivity.URL, data.data.jifen_url))
                        }
                        mAllowWithdraw = data.data.allow_tixian
                        mRedPacketUrl = data.data.hongbao_url
                        mCouponsUrl = data.data.coupon_url
                        mIntegralUrl = data.data.jifen_url
                        mTvGoldUrl = data.data.gold_link

                        // The dot shows for a count such as 3, and is hidden for 0 or a null
                        // count.
                        requireView().findViewById<View>(R.id.vNewMessage).visibility =
                                if (data.data.msg_new_count != null && data.data.msg_new_count.toInt() > 0) View.VISIBLE else View.GONE
                    }
                })
    }

    /**
     * Posts to the app-info path and, on success, toggles sign-in and gold layouts, rebuilds the
     * icon row from module 0, sets list adapters for modules 1 and 2, and ends the spinner.
     * Modules 0 and 1 are indexed directly, so the response must contain at least two modules;
     * module 2 is optional.
     */
    private fun loadFunctions() {
        HttpUtils.postUrlWithBaseResponse(context, "client/app/info", "", false,
                object : OnRequestSuccess<BaseResponse<MineFunctionBean>>() {
                    override fun onSuccess(url: String, data: BaseResponse<MineFunctionBean>) {
                        super.onSuccess(url, data)
                        val customModule = data.data.customModule

                        if ("1" == data.data.have_signin) {
                            requireView().findViewById<RelativeLayout>(R.id.llSignIn).visibility = View.VISIBLE
                            mSignInUrl = data.data.signin_link
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.llSignIn).visibility = View.GONE
                        }
                        // Gold mode shows llIntegral, keeps llJiFen's space with INVISIBLE and
                        // hides the phone. Otherwise the two rows swap, the phone shows, and
                        // tvIntegral is hidden here because loadProfile leaves it alone in that
                        // mode.
                        haveGold = "1" == data.data.have_gold
                        if (haveGold) {
                            requireView().findViewById<LinearLayout>(R.id.llJiFen).visibility = View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llIntegral).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPhone).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llJiFen).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llIntegral).visibility = View.INVISIBLE
                            requireView().findViewById<TextView>(R.id.tvIntegral).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvPhone).visibility = View.VISIBLE
                        }

                        // Cleared first because this method runs from onStart, refresh and the
                        // unread callback; without it, each run would append another copy of the
                        // icons.
                        requireView().findViewById<LinearLayout>(R.id.llFunctions).removeAllViews()
                        // Width 0 with weight 1 gives every module-0 entry an equal share of the
                        // row.
                        for (functions in customModule[0]) {
                            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                            params.weight = 1f
                            val func = mkFunc(functions.photo, functions.title).apply {
                                setOnClickListener {
                                    // Three titles open mall screens directly. Any other title is
                                    // passed to JHRoute by its link.
                                    when (functions.title) {
                                        "我的砍价" -> startActivity(Intent(this@NewMineFragment.context, MyBargainActivity::class.java))
                                        "我的拼团" -> startActivity(Intent(this@NewMineFragment.context, MyPintuanActivity::class.java))
                                        "我的抢购" -> startActivity(Intent(this@NewMineFragment.context, MyQianggouActivity::class.java))
                                        else -> JHRoute.route(functions.link)

                                    }

                                }
                            }
                            requireView().findViewById<LinearLayout>(R.id.llFunctions).addView(func, params)
                        }

                        requireView().findViewById<RecyclerView>(R.id.rvFunction1).apply {
                            // A new adapter is made on every load, so the listener below must be
                            // attached again each time.
                            adapter = RvNewMineFunctionAdapter(requireContext(), customModule[1])
                        }

                        // With two modules, both lists get the chat listener, and rvFunction2
                        // holds an empty list. With three or more, only rvFunction2's adapter gets
                        // it.
                        if (customModule.size <= 2) {

                            (requireView().findViewById<RecyclerView>(R.id.rvFunction1).adapter as? RvNewMineFunctionAdapter)?.listener = {
                                Log.d("jyw", "回调实现了...")

                                MQConfig.isShowClientAvatar = true

                                val intent = MQIntentBuilder(activity as Context)
                                        .setClientInfo(mMqInfo)
                                        .build()
                                startActivity(intent)
                            } //联系我们
                        }
                        // getOrElse turns a missing third module into an empty list instead of an
                        // index exception.
                        requireView().findViewById<RecyclerView>(R.id.rvFunction2).apply {
                            adapter = RvNewMineFunctionAdapter(requireContext(), customModule.getOrElse(2) { emptyList() })
                        }

                        (requireView().findViewById<RecyclerView>(R.id.rvFunction2).adapter as? RvNewMineFunctionAdapter)?.listener = {
                            Log.d("jyw", "回调实现了...")

                            MQConfig.isShowClientAvatar = true

                            val intent = MQIntentBuilder(activity as Context)
                                    .setClientInfo(mMqInfo)
                                    .build()
                            startActivity(intent)
                        } //联系我们


                        // The refresh spinner is finished here, when the function request
                        // succeeds, and in onFailure. The profile and info requests do not stop it.
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
                    }

                    // Uses the nullable view, so a failure that arrives after the view is gone
                    // ends nothing and does not throw.
                    override fun onFailure(e: Exception?) {
                        super.onFailure(e)
                        view?.findViewById<SmartRefreshLayout>(R.id.srlMain)?.finishRefresh()
                    }

                })
    }

    /**
     * The three requests complete in no fixed order, so loadProfile may read the haveGold set by
     * an earlier function response rather than this one.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadProfile()
        loadFunctions()
        loadInfos()
    }

    /**
     * Builds one icon cell for the top row. It inflates without a parent so the caller's addView
     * supplies the weighted layout params, then loads the icon from a URL as a bitmap and sets the
     * label.
     */
    private fun mkFunc(picUrl: String, label: String): View {
        val func = layoutInflater.inflate(R.layout.layout_functions, null)
        val ivIcon: ImageView = func.findViewById(R.id.ivIcon)
        Glide.with(requireContext()).asBitmap().load(picUrl).into(ivIcon)
        val tvLabel = func.findViewById<TextView>(R.id.tvLabel)
        tvLabel.text = label
        return func
    }

    /**
     * Closes the chat service on every stop; the next unread-count query goes through
     * MQManager.getInstance again.
     */
    override fun onStop() {
        super.onStop()
        MQManager.getInstance(context).closeMeiqiaService()
    }
}
