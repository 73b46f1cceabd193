/*
 * Builds the home screen from a server-driven list of modules. Each load posts to the index
 * endpoint, splits the reply into ordered module wrappers plus a map of item lists, and adds one
 * view per module to llModule; header, background and barrage modules set up the toolbar, the
 * backdrop image and the barrage strip instead. Location arrives from Google location callbacks,
 * the address search screen or activity results, and each success writes the coordinates into Api
 * before reloading the modules and the red-packet offer. Barrage items pass through an unlimited
 * channel that one coroutine drains every ten seconds, refilled by a timer that fetches more each
 * minute. List modules register UpdateListListener callbacks so onResume and onHiddenChanged can
 * redraw their adapters.
 */
package com.dorronor.waimai.home.fragment

import android.Manifest
import android.animation.AnimatorInflater
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.model.HongbaoData
import com.dorronor.common.model.HpNewsRecommend
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.getStatusBarHeight
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBackgroundBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpBarrageBean
import com.dorronor.mall.model.HpBarrageItemBean
import com.dorronor.mall.model.HpBarrageItemBean.ItemsBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpHeaderBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.utils.HpJsonParser
import com.dorronor.mall.utils.HpModuleParser
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.MainActivity
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.activity.ShopCartActivity
import com.dorronor.waimai.dialog.PermissionNotifyDialog
import com.dorronor.waimai.dialog.RedPacketDialog
import com.dorronor.waimai.fragment.WaiMai_HomeFragment
import com.dorronor.waimai.gms.GoogleUtil
import com.dorronor.waimai.gms.bean.GmsLocation
import com.dorronor.waimai.gms.location.IGMSLocationChengedListener
import com.dorronor.waimai.litepal.ShopCarOperator
import com.dorronor.waimai.model.AppProtocolMode
import com.dorronor.waimai.model.CurrencyBean
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.MySystemDialogUtils
import com.dorronor.waimai.utils.PermissionUtil
import com.dorronor.waimai.utils.ScreenUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_new_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Listens to its own NestedScrollView, takes its coroutine scope from MainScope so every launch
 * runs on the main thread, and receives Google location results through
 * IGMSLocationChengedListener.
 */
class NewHomeFragment : Fragment(),
                        NestedScrollView.OnScrollChangeListener,
                        CoroutineScope by MainScope(),
                        IGMSLocationChengedListener {
    /**
     * Tag for the error logs written by this class.
     */
    private val TAG = NewHomeFragment::class.java.canonicalName

    private var rxPermissions: RxPermissions? = null

    companion object {

        /**
         * Request codes compared in onActivityResult; REQUEST_ADDR_SEARCH is also passed to
         * goSearchActivity, so the address search screen answers through that branch.
         */
        private val REQUEST_ADDRESS = 291
        private val REQUEST_ADDRESS_GMS = 292
        private val REQUEST_ADDR_SEARCH = 294
        /**
         * Compared in onRequestPermissionsResult.
         */
        private const val REQUEST_FINE_LOCATION = 293

    }

    /**
     * Created with the fragment and started by configBarrage. It restarts itself from onFinish, so
     * only the cancel in onDestroy stops it.
     */
    private val mBarrageTimer = RequestBarrageTimer()
    /**
     * Coordinates start at 0.0, and onViewCreated passes these zeros to gmsLocationSuccess before
     * any real fix arrives.
     */
    private var mLat = 0.0
    private var mLng = 0.0
    /**
     * Passed to configSearchBar. onActivityResult overwrites it, using an empty string when the
     * result has no cityCode extra.
     */
    private var mCityCode = "0"
    /**
     * 112 dp in pixels, set in onViewCreated; onScrollChange never lets the short search bar get
     * narrower than this.
     */
    private var mSearchBarWidth = 0f
    /**
     * First assigned in gmsLocationSuccess, which onViewCreated calls before any module reply can
     * reach configSearchBar, the method that reads it.
     */
    private lateinit var mGmsCurrentLocation: String
    /**
     * Zero until a header module runs configSearchBar, which sets it to 44 dp. parseGoods,
     * parseShop and parseNewsComponent receive it, so modules listed before the header get the
     * previous load's value, which is 0 on the first load.
     */
    private var mHeight = 0

    // 搜索栏
    private var rlSearchBar: RelativeLayout? = null
    /**
     * Only the long_so and have_weather headers set rlSearchBox, and only the short_so header sets
     * rlSearchBar; when one is null, its click handler and the scroll resize are skipped.
     */
    private var rlSearchBox: RelativeLayout? = null
    // 搜索栏 地址
    private var rlAddress: RelativeLayout? = null
    /**
     * Assigned in each of the three header branches. Reading it before any branch has run throws;
     * the writes in onActivityResult are wrapped in try blocks for that reason.
     */
    private lateinit var tvAddress: TextView

    /**
     * Set by the login event and consumed the next time the fragment resumes or is shown, which
     * then asks for the red packet and clears it.
     */
    private var loginFlag = false

    /**
     * Written only in the REQUEST_ADDRESS branch of onActivityResult.
     */
    private var selectAddress: String? = null

    /**
     * Unlimited capacity, so send never suspends and no item is dropped. startShowBarrage is the
     * only consumer.
     */
    val barrageChannel = Channel<ItemsBean>(Channel.UNLIMITED)

    /**
     * Cleared and refilled on every initModule, so only adapters of the views now on screen are
     * notified.
     */
    private val updateListListeners = ArrayList<UpdateListListener>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving for the
        // fragment's whole life, including while it is hidden.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels the MainScope, which ends the barrage loop and any pending channel sends, and the
        // barrage timer, which would otherwise restart itself for good.
        cancel()
        mBarrageTimer.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_new_home, container, false)

    }


    /**
     * Refreshes the cart badge only while the cart button is visible. A login only sets a flag, so
     * the red-packet request waits until onResume or onHiddenChanged.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (event.message == WaiMai_HomeFragment.REFRESH_SHOPITEM) {

            if (fb_shop_car.visibility == View.VISIBLE) {
                updateCommodityCount()
            }
        } else if ("loginSuccess" == event.message) {
            loginFlag = true
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding becomes the status bar height, so the content starts below the status bar.
        lyRoot.setPadding(lyRoot.left, getStatusBarHeight(requireActivity()), lyRoot.right, lyRoot.bottom)
        // Example: at a density of 3 this is 336 px.
        mSearchBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112f, resources.displayMetrics)
        // Pulling to refresh reloads every module, and paging is turned off.
        srlMain.setEnableLoadMore(false)
        srlMain.setOnRefreshListener {
            requestModule()
        }
        nsvMain.setOnScrollChangeListener(this)
        // Both buttons pass isClick true. With permission held this opens the address search
        // screen rather than asking for a fresh fix.
        tv_locate.setOnClickListener { startLocation(this, true) }
        tv_reload.setOnClickListener { startLocation(this, true) }
        // Starts the barrage consumer before any module can queue items; items sent earlier would
        // wait in the channel anyway.
        startShowBarrage()

        requestProtocol()

        // Loads the modules and the red packet at once with 0,0 coordinates and a fixed label, so
        // the screen fills without waiting for a location. A later fix reloads both.
        gmsLocationSuccess(mLat, mLng, "点击定位")
        // Once the user has denied the permission through the dialog flow, the automatic fix is
        // skipped on later launches and only the buttons ask again.
        if (!Hawk.get<Boolean>("LOCATION_PERMISSION_DENIED", false))
            startLocation(this)
    }


    /**
     * With permission held, isClick opens the address search and otherwise requests the current
     * location. Without permission it shows a dialog that either requests the permission or opens
     * the search. The listener argument is used only for the fix after a grant; the other paths
     * pass this fragment.
     */
    private fun startLocation(listener: IGMSLocationChengedListener, isClick: Boolean = false) {
        if (!PermissionUtil.lacksPermissions(this.activity, locationPermissions)) {
            if (isClick) {
                GoogleUtil.getInstance().getmGMSManager().goSearchActivity(this, REQUEST_ADDR_SEARCH)
            } else {
                GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(context, this)
            }


        } else {
            val permissionNotifyDialog = PermissionNotifyDialog(requireContext())
            permissionNotifyDialog.setTitleText(getString(R.string.location_permission_title))
            permissionNotifyDialog.setDescribeText(getString(R.string.location_permission_describe))
            permissionNotifyDialog.setPositiveText("获取定位")
            permissionNotifyDialog.setNegativeText("搜索位置")
            permissionNotifyDialog.setPermissionNotifyCallback(object : PermissionNotifyDialog.PermissionNotifyCallback {
                override fun goGetPermissions() {
                    // Handler() binds to the main looper here, so the permission request runs on
                    // the main thread 10 ms after the dialog button.
                    Handler().postDelayed({
                        PermissionUtil.requestLocationPermissions(activity, locationPermissions,
                            object : PermissionUtil.PermissionListener2 {
                                // After "never ask again" only the settings dialog can help. A
                                // plain denial is stored so onViewCreated stops asking on its own.
                                override fun onDeniedWithNeverAsk() {
                                    PermissionUtil.showLocationSettingDialog(activity)
                                }

                                override fun onDenied() {
                                    Log.d("dbg", "onDenied...")
                                    Hawk.put("LOCATION_PERMISSION_DENIED", true)
                                }

                                override fun onGranted() {
                                    GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(context, listener)
                                }
                            }
                        )
                    }, 10)
                }

                override fun goHandSetLocation() {
                    GoogleUtil.getInstance().getmGMSManager().goSearchActivity(this@NewHomeFragment, REQUEST_ADDR_SEARCH)
                }
            })
            permissionNotifyDialog.show()
        }

    }

    /**
     * Declared below startLocation, but property initializers run while the fragment is
     * constructed, so it is set before any call.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)


    /**
     * 定位成功了
     */
    override fun onGMSLocationChenged(gmsLocation: GmsLocation?) {
        Log.d("dbg", "定位成功了...")
        // A null location or a missing latlng makes these casts throw, since null cannot be cast
        // to the non-null Double.
        mLng = gmsLocation?.currentLocation?.latlng?.longitude as Double
        mLat = gmsLocation?.currentLocation?.latlng?.latitude as Double

        val poiName = gmsLocation!!.currentLocation.poiName
        // The place name becomes the address label, and the modules and red packet are reloaded
        // for the new position.
        gmsLocationSuccess(mLat, mLng, poiName)
    }


    /***
     * 定位成功之后的操作
     */
    private fun gmsLocationSuccess(lat: Double, lng: Double, address: String) {
        // Hides the failure banner that onGMSLocationFailure shows.
        location_failed.visibility = View.GONE
        // Api.LON and Api.LAT are written the same way on every location path, here and in
        // onActivityResult.
        Api.LON = lng
        Api.LAT = lat
        // Stored for configSearchBar, which puts it into tvAddress when the next header module is
        // built.
        mGmsCurrentLocation = address
        requestModule()
        requestRedPackage()
    }

    /**
     * Fetches the protocol texts on an IO thread and hands the reply to initProtocol on the main
     * thread; failures are only logged.
     */
    private fun requestProtocol() {
        HttpUtils.postWithObserver("magic/privacy", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                initProtocol(it)
            }, {
                Log.e(TAG, it.message.toString())
            })
    }

    /***
     * 动态协议
     */
    private fun initProtocol(json: String) {
        val appProtocolMode: AppProtocolMode = Gson().fromJson(json, AppProtocolMode::class.java)
        // Only an error value of "0" counts as success. The three texts are stored in Api, and the
        // dialog is shown at most once per install through a Hawk flag.
        if (appProtocolMode.error.equals("0")) {
            Api.user_yinsi_protocol = appProtocolMode.data.privacy_protocol
            Api.user_yinsi = appProtocolMode.data.privacy_policy
            Api.user_protocol = appProtocolMode.data.protocol
            try {
                if (!Hawk.get("isshow_user_protocol", false)) {
                    val systemDialogUtils = MySystemDialogUtils(activity)
                    systemDialogUtils.show()
                    // The flag is written after show, so an exception from the dialog leaves it
                    // unset and the dialog is tried again on the next load. Exceptions are
                    // swallowed.
                    Hawk.put("isshow_user_protocol", true)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 定位失败了
     */
    override fun onGMSLocationFailure(throwable: Throwable?) {
        if (null != throwable) throwable.stackTrace

        ToastUtil.show("Google location failure...")
        // Shows the failure banner, and still tells MainActivity that start-up finished, just as
        // the end of initModule does.
        location_failed.visibility = View.VISIBLE
        if (activity is MainActivity) {
            (activity as MainActivity).initialSuccessful()
        }
    }

    /**
     * 权限未打开
     */
    override fun onGmsLocationPermisstionDenied() {
        Log.e(TAG, "定位权限未打开")
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_FINE_LOCATION) {
            // Reads grantResults[0], so it needs a non-empty result array. A denial here finishes
            // the host activity.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(context, this)

            } else {
                val appName = getString(R.string.app_name)
                ToastUtil.show(getString(R.string.permission_tip, appName))
                activity?.finish()
            }
        }
    }

    private fun onLocationPermissionDenied() {
        val appName = getString(R.string.app_name)
        // The only button opens the address search, and setCancelable(false) means the dialog
        // cannot be closed any other way.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.定位权限)
            .setMessage(getString(R.string.permission_tip, appName))
            .setPositiveButton(R.string.手动定位) { dialog, _ ->
                GoogleUtil.getInstance().getmGMSManager().goSearchActivity(this, REQUEST_ADDR_SEARCH)
                dialog.dismiss()
            }.setCancelable(false).create()
        dialog.setOnShowListener {
            val pBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            pBtn?.setTextColor(Color.parseColor("#14AAE4"))
        }
        dialog.show()
    }


    /**
     * Reloads the whole module list. The currency fields and the module views are parsed in
     * separate try blocks, so a bad currency section does not stop the views from being built.
     */
    private fun requestModule() {
        HttpUtils.postWithObserver("client/index/index", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                try {
                    val currencyBean = Gson().fromJson(it, CurrencyBean::class.java)

                    // Currency values are copied into Api only when the reply parses, error is "0"
                    // and a currency object is present; otherwise the old values stay.
                    if ((currencyBean != null) && (currencyBean.error == "0")) {
                        val currency = currencyBean.data.currency
                        if (null != currency) {
                            Api.CURRENCY_MARK = currency.mark
                            Api.CURRENCY_ID = currency.currency_id
                            Api.CURRENCY_title = currency.title
                        }
                    }

                } catch (e: java.lang.Exception) {
                }

                try {
                    initModule(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The views are gone when the reply arrives after the screen was closed.
                location_failed?.visibility = View.GONE
                // finishRefresh runs on both success and error, so the pull-to-refresh spinner
                // always stops.
                srlMain?.finishRefresh()
            }, {
                srlMain?.finishRefresh()
                Log.e(TAG, it.message.toString())
            })
    }


    private fun initAd() {
        // Posts to the start-advert endpoint and only logs success; errors and animations are
        // ignored.
        HttpUtils.postUrl(context, "client/adv/start", "", false, object : OnRequestSuccessCallback {
            override fun onSuccess(url: String?, s: String?) {
                Log.d("dbg", "调用广告页面成功")
            }

            override fun onErrorAnimate() {
            }

            override fun onBeforeAnimate() {
            }

        })
    }

    private fun initModule(json: String) {

        val refreshLayout = llModule.findViewById<SmartRefreshLayout>(com.branora.waimai.R.id.srlMain)
        // Types 0 and 1 are the touch and non-touch nested-scroll types, so any running nested
        // scroll of either kind is stopped before the views are replaced.
        nsvMain.onStopNestedScroll(refreshLayout, 0)
        nsvMain.onStopNestedScroll(refreshLayout, 1)

        // Old module views and their listeners are dropped first, so repeated refreshes neither
        // stack views nor notify adapters that are gone.
        llModule.removeAllViews()
        updateListListeners.clear()
        val gson = Gson()
        // parse gives the modules in display order; parseListItem gives item lists keyed by name
        // ("product", "waimai", "mall", "barrage"), which some modules read alongside their own
        // element.
        val hpJsonWrappers = HpJsonParser.parse(json)
        val moduleItems = HpJsonParser.parseListItem(json)
        // The cart is shown by default; a shop module may hide it again below.
        fb_shop_car.visibility = View.VISIBLE

        // Views are added in wrapper order. A module name not listed in the when is skipped
        // without a view.
        for (hpJsonWrapper in hpJsonWrappers) {
            when (hpJsonWrapper.module) {
                "banner" -> {

                    val bannerBean = gson.fromJson(hpJsonWrapper.element, HpBannerBean::class.java)
                    // 解析Banner
                    llModule.addView(HpModuleParser.parseBanner(llModule, bannerBean))
                }
                "header" -> {

                    val searchBarBean = gson.fromJson(hpJsonWrapper.element, HpHeaderBean::class.java)
                    // 解析搜索栏
                    configSearchBar(searchBarBean, mLng, mLat, mCityCode)
                }
                "keyword" -> {

                    val keywordBean = gson.fromJson(hpJsonWrapper.element, HpKeywordBean::class.java)

                    llModule.addView(HpModuleParser.parseHotSearchKey(llModule, keywordBean))
                }
                "newstuijian" -> {
                    val newsRecommendBean = gson.fromJson(hpJsonWrapper.element, HpNewsRecommend::class.java)
                    // 新闻推荐
                    llModule.addView(HpModuleParser.parseNewsRecommend(llModule, newsRecommendBean))
                }
                "background" -> {
                    val hpBackgroundBean:HpBackgroundBean = gson.fromJson(hpJsonWrapper.element, HpBackgroundBean::class.java)
                    // 页面背景
                    configBackground(hpBackgroundBean)
                }
                "tuijian" -> {
                    val hpRecommendBean = gson.fromJson(hpJsonWrapper.element, HpRecommendBean::class.java)
                    llModule.addView(HpModuleParser.parseRecommend(llModule, hpRecommendBean))
                }
                "lifetuijian" -> {
                    val recommendBean = gson.fromJson(hpJsonWrapper.element, HomeSameCityInfoRecommend::class.java)
                    llModule.addView(HpModuleParser.parserSameCityTuijian(llModule, recommendBean))
                }
                "waimai_shop" -> {
                    val recommendShop = gson.fromJson(hpJsonWrapper.element, HpRecommendShop::class.java)

                    val moduleView = HpModuleParser.parseRecommendShop(llModule, recommendShop)
                    // A listener is registered only when the module view is a RecyclerView that
                    // already has an adapter, and it captures that adapter.
                    val rv = moduleView as? RecyclerView
                    if (rv != null) {
                        val adapter = rv.adapter
                        if (adapter != null) {
                            updateListListeners
                                .add(object : UpdateListListener {
                                    override fun onUpdateList() {
                                        adapter.notifyDataSetChanged()
                                    }
                                })
                        }
                    }
                    llModule.addView(moduleView)
                }
                "waimai_product" -> {
                    val recommendProduct = gson.fromJson(hpJsonWrapper.element, HpRecommendProduct::class.java)
                    llModule.addView(HpModuleParser.parseRecommendProduct(llModule, recommendProduct))
                }
                "pintuan" -> {
                    val groupBuyBean = gson.fromJson(hpJsonWrapper.element, HpGroupBuyBean::class.java)
                    llModule.addView(HpModuleParser.parseGroupBuy(llModule, groupBuyBean))


                }
                "product" -> {
                    // Product items are optional; parseGoods receives null when the reply has
                    // none.
                    val productItems = moduleItems["product"]
                    val goodsBean = if (productItems != null) {
                        gson.fromJson(productItems, GoodsBean::class.java)
                    } else {
                        null
                    }

                    val goodsModuleBean = gson.fromJson(hpJsonWrapper.element, HpGoodsBean::class.java)

                    llModule.addView(
                        HpModuleParser.parseGoods(llModule,
                            goodsModuleBean,
                            mHeight,
                            getStatusBarHeight(requireActivity()),
                            goodsBean)
                    )
                }
                "qiang" -> {
                    val rushBuyBean = gson.fromJson(hpJsonWrapper.element, HpRushBuyBean::class.java)


                    llModule.addView(HpModuleParser.parseRushBuy(llModule, rushBuyBean))


                }
                "cut" -> {
                    val bargainBean = gson.fromJson(hpJsonWrapper.element, HpBargainBean::class.java)


                    llModule.addView(HpModuleParser.parseBargain(llModule, bargainBean))


                }
                "activity" -> {
                    val activityBean = gson.fromJson(hpJsonWrapper.element, HpActivityBean::class.java)


                    llModule.addView(HpModuleParser.parseActivity(llModule, activityBean))


                }
                "cate" -> {


                    val categoryBean = gson.fromJson(hpJsonWrapper.element, HpCategoryBean::class.java)


                    llModule.addView(HpModuleParser.parseCategory(llModule, categoryBean))


                }
                "shop" -> {

                    val waimaiItems = if (moduleItems["waimai"] != null) {
                        gson.fromJson(moduleItems["waimai"], HomeShopItems::class.java)
                    } else {
                        null
                    }
                    val mallItems = if (moduleItems["mall"] != null) {
                        gson.fromJson(moduleItems["mall"], ShopListBean::class.java)
                    } else {
                        null
                    }

                    val shopModuleBean = gson.fromJson(hpJsonWrapper.element, HpShopBean::class.java)
                    // Any source other than "all" shows the cart with its count and a click that
                    // opens ShopCartActivity; "all" hides it. With several shop modules, the last
                    // one decides.
                    if (shopModuleBean.from != "all") {
                        fb_shop_car.visibility = View.VISIBLE
                        updateCommodityCount()
                        fb_shop_car.setOnClickListener {
                            val shopCart = Intent(context, ShopCartActivity::class.java)
                            startActivity(shopCart)
                        }
                    } else {
                        fb_shop_car.visibility = View.GONE
                    }

                    val shopsView = HpModuleParser.parseShop(llModule,
                        shopModuleBean,
                        mHeight,
                        getStatusBarHeight(requireActivity()),
                        waimaiItems,
                        mallItems)
                    // rv may be null. The listener reads rv's adapter each time it runs and
                    // notifies it only when it is an RvNearbyAdapter.
                    val rv: RecyclerView? = shopsView.findViewById(R.id.rvShops)

                    updateListListeners.add(object : UpdateListListener {
                        override fun onUpdateList() {
                            val adapter = rv?.adapter
                            if (adapter is RvNearbyAdapter) {
                                adapter.notifyDataSetChanged()
                            }
                        }
                    })

                    llModule.addView(shopsView)


                }
                "gonggao" -> {
                    val gonggaoBean = gson.fromJson(hpJsonWrapper.element, HomeGonggaoBean::class.java)

                    llModule.addView(HpModuleParser.parserGonggao(llModule, gonggaoBean))

                }
                "barrage" -> {
                    val barrageBean = gson.fromJson(hpJsonWrapper.element, HpBarrageBean::class.java)

                    val barrageItems = moduleItems["barrage"]
                    val items = if (barrageItems != null) {
                        // The type token keeps the generic element type that Gson needs. Without
                        // barrage items, nothing is queued but configBarrage still starts the
                        // timer.
                        gson.fromJson<BaseItems<HpBarrageItemBean.ItemsBean>>(barrageItems,
                            BarrageItemsTypeToken().type)
                    } else {
                        null
                    }?.items
                    configBarrage(barrageBean, items)


                }
                "news" -> {
                    val newsBean = gson.fromJson(hpJsonWrapper.element, NewsComponent::class.java)
                    llModule.addView(HpModuleParser.parseNewsComponent(llModule,
                        newsBean,
                        mHeight,
                        getStatusBarHeight(requireActivity())))

                }
            }
        }


        // Tells MainActivity that start-up has finished once every module has been handled.
        if(activity is MainActivity){
            (activity as MainActivity).initialSuccessful()
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws list adapters when the screen comes back, so data changed elsewhere, such as
        // cart contents, shows up.
        for (updateListListener in updateListListeners) {
            updateListListener.onUpdateList()
        }
        if (loginFlag) {

            onLoginStateChange(true)
            loginFlag = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e(TAG, "hidden:$hidden")
        // Show/hide fragment transactions do not call onResume, so the same refresh and login
        // handling repeat here when the fragment becomes visible.
        if (!hidden) {
            for (updateListListener in updateListListeners) {
                updateListListener.onUpdateList()
            }

            if (loginFlag) {

                onLoginStateChange(true)
                loginFlag = false
            }
        }
    }

    /**
     * 根据登录状态刷新
     */
    private fun onLoginStateChange(isLogin: Boolean) {
        // Only a login triggers work; false is ignored.
        if (isLogin) {
            requestRedPackage()
        }
    }

    private fun requestRedPackage() {
        HttpUtils.postUrlWithBaseResponse<HongbaoData>(context,
            "client/waimai/index/getTjHongbao",
            "",
            false,
            object : OnRequestSuccess<BaseResponse<HongbaoData>>() {
                override fun onSuccess(url: String?, data: BaseResponse<HongbaoData>?) {
                    super.onSuccess(url, data)
                    // The dialog opens only when the offer has at least one item and the fragment
                    // still has a context.
                    if (data?.data?.hongBao?.items?.isNotEmpty() == true && context != null) {
                        val dialog = RedPacketDialog(context!!, data?.data?.hongBao)
                        dialog.show()

                    }
                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    e?.printStackTrace()
                }

            })
    }

    private fun configBackground(hpBackgroundBean: HpBackgroundBean) {
        if (!TextUtils.isEmpty(hpBackgroundBean.background_color)) {
            // The color is sent without a leading '#'; a value Color.parseColor cannot read throws
            // IllegalArgumentException.
            lyRoot.setBackgroundColor(Color.parseColor("#" + hpBackgroundBean.background_color))
        }
        if (!TextUtils.isEmpty(hpBackgroundBean.background)) {
            val target = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmapDrawable = BitmapDrawable(resources, resource)
                    // Height is the screen width times the image's height-to-width ratio. Example:
                    // a 750×300 image on a 1080 px wide screen gives 0.4 and a height of 432 px.
                    val scale = (bitmapDrawable.intrinsicHeight * 1f) / bitmapDrawable.intrinsicWidth
                    val params = ivBackground.layoutParams
                    params.height = (resources.displayMetrics.widthPixels * scale).toInt()
                    ivBackground.layoutParams = params
                    ivBackground.setImageDrawable(bitmapDrawable)

                }
            }
            Glide.with(this)
                .asBitmap()
                .load(hpBackgroundBean.background)
                .into(target)
        }
    }

    private fun configSearchBar(searchBean: HpHeaderBean, lng: Double, lat: Double, cityCode: String) {

        // 默认状态是44dp 大多时候都不需要获取真实高度
        mHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()

        toolBarLayout.minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            44f,
            resources.displayMetrics).toInt()

        // Only one header layout is kept, so a reload replaces the old one.
        toolBarLayout.removeAllViews()

        var view: View? = null
        // defaultX picks one of three layouts. Any other value leaves view null, adds nothing, and
        // the code below still runs against the previous tvAddress.
        when (searchBean.defaultX) {
            "long_so" -> {
                Log.e("view", "so_long")
                view = LayoutInflater.from(context).inflate(R.layout.search_box_1, toolBarLayout, false)

                val tvSearch: TextView = view.findViewById(R.id.tv_search)
                val ivLocation: ImageView = view.findViewById(R.id.iv_location)
                val ivArrowDown: ImageView = view.findViewById(R.id.iv_arrow_down)
                rlAddress = view.findViewById(R.id.rl_address)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBox = view.findViewById(R.id.rl_search_box)

                // As with the background, the color comes without '#' and parseColor throws on a
                // bad value.
                tvAddress.setTextColor(Color.parseColor("#" + searchBean.color))

                Glide.with(requireContext())
                    .asBitmap()
                    .load(searchBean.arrowd)
                    .into(ivArrowDown)

                Glide.with(requireContext())
                    .asBitmap()
                    .load(searchBean.location)
                    .into(ivLocation)

                tvSearch.text = searchBean.so_title
            }

            "short_so" -> {
                Log.e("view", "so_short")
                view = LayoutInflater.from(context).inflate(R.layout.search_box_2, toolBarLayout, false)
                val tvSearch: TextView = view.findViewById(R.id.tv_search)
                val ivLocation: ImageView = view.findViewById(R.id.iv_location)
                val ivArrowDown: ImageView = view.findViewById(R.id.iv_arrow_down)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBar = view.findViewById(R.id.rl_search_bar)

                tvAddress.setTextColor(Color.parseColor("#" + searchBean.color))

                Glide.with(requireContext())
                    .asBitmap()
                    .load(searchBean.arrowd)
                    .into(ivArrowDown)

                Glide.with(requireContext())
                    .asBitmap()
                    .load(searchBean.location)
                    .into(ivLocation)

                tvSearch.text = searchBean.so_title
            }
            "have_weather" -> {
                Log.e("view", "have_weather")
                val bean = searchBean.weather

                view = LayoutInflater.from(context).inflate(R.layout.search_box_3, toolBarLayout, false)

                val tvSearch: TextView = view.findViewById(R.id.tv_search)
                val ivLocation: ImageView = view.findViewById(R.id.iv_location)
                val ivArrowDown: ImageView = view.findViewById(R.id.iv_arrow_down)
                rlAddress = view.findViewById(R.id.rl_address)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBox = view.findViewById(R.id.rl_search_box)

                tvSearch.text = searchBean.so_title
                tvAddress.setTextColor(Color.parseColor("#" + searchBean.color))


                Glide.with(requireContext())
                    .asBitmap()
                    .load(searchBean.arrowd)
                    .into(ivArrowDown)

                Glide.with(requireContext())
                    .asBitmap()
                    .load(searchBean.location)
                    .into(ivLocation)


                val ivWeather: ImageView = view.findViewById(R.id.iv_weather)

                Glide.with(requireContext())
                    .asBitmap()
                    .load(bean.icon)
                    .into(ivWeather)


                val tvDegree: TextView = view.findViewById(R.id.tv_degree)
                val tvWeather: TextView = view.findViewById(R.id.tv_weather)
                val tvAirQuality: TextView = view.findViewById(R.id.tv_air_quality)

                tvDegree.text = bean.temperature
                tvWeather.text = bean.title
                tvAirQuality.text = bean.indicator
            }
        }


        // 设置背景色
        if (!TextUtils.isEmpty(searchBean.background_color) && view != null) {
            view.setBackgroundColor(Utils.parseColor(searchBean.background_color))
        }

        if (view != null) {
            toolBarLayout.addView(view)
        }

        // The address label and its click handler are set only when MyApplication.MAP is not
        // Api.GAODE.
        if (!MyApplication.MAP.equals(Api.GAODE)) {
            tvAddress.text = mGmsCurrentLocation
            tvAddress.setOnClickListener {
                startLocation(this, true)
            }

        }


        rlSearchBox?.setOnClickListener {
            // "mall" and "life" both open MallSearchActivity; any other value makes the tap do
            // nothing.
            when (searchBean.so) {
                "waimai" -> {
                    val intent = Intent()
                    intent.setClass(requireContext(), NewSearchActivity::class.java)
                    startActivity(intent)
                }
                "mall" -> {//搜索
                    startActivity(MallSearchActivity.buildIntent(requireContext()))
                }
                "life" -> {
                    startActivity(MallSearchActivity.buildIntent(requireContext()))
                }
            }
        }

        rlSearchBar?.setOnClickListener {
            when (searchBean.so) {
                "waimai" -> {
                    val intent = Intent()
                    intent.setClass(requireContext(), NewSearchActivity::class.java)
                    startActivity(intent)
                }
                "mall" -> {//搜索
                    startActivity(MallSearchActivity.buildIntent(requireContext()))
                }
                "life" -> {
                    startActivity(MallSearchActivity.buildIntent(requireContext()))
                }

            }
        }
    }

    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The backdrop moves up exactly as far as the page scrolls: scrollY 150 gives a
        // translationY of -150.
        ivBackground.translationY = -(scrollY * 1f)

        if (rlSearchBar != null) {
            // The new width is the fraction times the toolbar's width, never less than
            // mSearchBarWidth. Example: toolbar 132 px high, scrollY 66 gives 0.5; a 600 px wide
            // toolbar gives 300 px, raised to 336 px when 112 dp is 336 px. At scrollY 0 the
            // fraction is 0, so the bar sits at the minimum.
            val fraction = (scrollY * 1f) / toolBarLayout.height
            val params = rlSearchBar!!.layoutParams
            params.width = Math.max(fraction * toolBarLayout.width, mSearchBarWidth).toInt()
            rlSearchBar!!.requestLayout()
        }
        // The animation starts when the scroll passes 200 px, not again on each event beyond it.
        if (scrollY > 200 && oldScrollY <= 200) {
            //隐藏购物车
            hideShopCar()
        }
    }

    private fun hideShopCar() {

        // The button starts offset to the right by the gap between its center and the right edge
        // of the screen, then slides back into place. Example: screen 1080, right 1040, width 120
        // gives a center of 980 and a start offset of 100 px.
        val translate = TranslateAnimation(
            (ScreenUtils.getScreenSize(context).widthPixels - (fb_shop_car.right - fb_shop_car.width / 2)).toFloat(),
            0f, 0f, 0f)
        translate.duration=300

        // Fades from half to full opacity over the same 300 ms as the slide.
        val alpha=AlphaAnimation(0.5f, 1f)
        alpha.duration=300

        val animationSet=AnimationSet(true)
        // fillAfter keeps the final frame after the set ends.
        animationSet.fillAfter=true
        animationSet.addAnimation(alpha)
        animationSet.addAnimation(translate)

        fb_shop_car.startAnimation(animationSet)

    }

    private fun configBarrage(barrageBean: HpBarrageBean, items: List<ItemsBean>?) {
        // The avatar is shown only when show_face is "1".
        ivLogo.visibility = if (barrageBean.show_face == "1") {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (items != null) {
            // Items from the module reply are queued before the timer starts, so the first batch
            // shows without waiting a minute.
            appendBarrageToChannel(items)
        }
        mBarrageTimer.start()
    }

    /**
     * A 60-second countdown whose 1-second ticks do nothing. onFinish restarts it before fetching,
     * so a new batch is requested about every minute until onDestroy cancels it.
     */
    inner class RequestBarrageTimer : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            mBarrageTimer.start()
            getBarrage()
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    /**
     * 获取弹幕
     */
    private fun getBarrage() {
        HttpUtils.postWithObserver("client/index/getBarrage", "")
            .map { json ->
                Gson().fromJson<BaseResponse<HpBarrageItemBean>>(json,
                    object : TypeToken<BaseResponse<HpBarrageItemBean>>() {}.type)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val items = it.data.items
                if (items != null) {
                    appendBarrageToChannel(items)
                }
            }, {
                Log.e("error", it.message.toString())
            })
    }

    private fun appendBarrageToChannel(items: List<ItemsBean>) {
        // Each batch gets its own main-thread coroutine. Sends never suspend on the unlimited
        // channel, so items keep their order within a batch.
        launch {
            items.forEach {
                barrageChannel.send(it)
            }
        }
    }

    /**
     * 展示弹幕
     */
    private fun startShowBarrage() {
        // 每条弹幕展示后间隔10秒再取下一条
        launch {
            // The loop suspends while the channel is empty and ends when the scope is cancelled in
            // onDestroy. Each item is followed by a ten-second pause.
            for (barrage in barrageChannel) {
                showBarrage(barrage)
                delay(10 * 1000)
            }
        }
    }

    private fun showBarrage(item: ItemsBean) {
        if (lyBarrage.visibility != View.VISIBLE) {
            lyBarrage.visibility = View.VISIBLE
        }
        // Clears any view animation still on the strip before the new item starts.
        lyBarrage.clearAnimation()
        Glide.with(requireContext())
            .asBitmap()
            .load(item.photo)
            .into(ivLogo)
        tvBarrage.text = "${item.title} ${item.format_time}下了单›"
        val anim = AnimatorInflater.loadAnimator(context, R.animator.anim_obj_barrage_show)
        anim.setTarget(lyBarrage)
        anim.start()
        val hideAnim = AnimatorInflater.loadAnimator(context, R.animator.anim_obj_barrage_hide)
        // Both animators start now, but the hide animator waits 4 s. This leaves the strip hidden
        // for the rest of the ten-second gap.
        hideAnim.startDelay = 4000
        hideAnim.setTarget(lyBarrage)
        hideAnim.start()
    }

    /**
     * 更新购物车数据
     */
    private fun updateCommodityCount() {
        // Counts cart items on an IO thread and shows the result on the main thread; on error the
        // badge shows "0".
        ShopCarOperator
            .getInstance().shopcarCommodityCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tv_commodity_count.text = it.toString()
            }, {
                tv_commodity_count.text = "0"
                it.printStackTrace()
            })
    }

    /**
     * Public entry for other screens to reload the modules.
     */
    fun refreshData() {
        Log.d("dbg", "home页面开始刷新数据了...")
        requestModule()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The two address results are handled alike, except this one keeps the text in
        // selectAddress and the GMS one keeps it in mGmsCurrentLocation. A missing lat or lng
        // extra becomes 0.0, and a missing cityCode becomes an empty string.
        if (requestCode == REQUEST_ADDRESS) { //选址
            if (resultCode == Activity.RESULT_OK) {
                val address = data?.getStringExtra("address")
                val cityCode = data?.getStringExtra("cityCode")
                try {
                    selectAddress = address
                    tvAddress.text = address
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mLng = data?.getDoubleExtra("lng", 0.0) ?: 0.0
                Api.LON = mLng
                mLat = data?.getDoubleExtra("lat", 0.0) ?: 0.0
                Api.LAT = mLat
                mCityCode = cityCode ?: ""
                requestModule()
            }
        } else if (requestCode == REQUEST_ADDRESS_GMS) {
            if (resultCode == Activity.RESULT_OK) {
                val address = data?.getStringExtra("address")
                val cityCode = data?.getStringExtra("cityCode")
                try {
                    // A null address fails this cast; the catch keeps the old label and the code
                    // goes on to the coordinates.
                    mGmsCurrentLocation = address as String
                    tvAddress.text = address
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mLng = data?.getDoubleExtra("lng", 0.0) ?: 0.0
                Api.LON = mLng
                mLat = data?.getDoubleExtra("lat", 0.0) ?: 0.0
                Api.LAT = mLat
                mCityCode = cityCode ?: ""

                requestModule()
            }
        } else if (requestCode == REQUEST_ADDR_SEARCH) {

            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "搜索地址返回了...")
                // The place comes from the search screen's result. When present, it goes through
                // gmsLocationSuccess like a fresh fix.
                val place = GoogleUtil.getInstance().getmGMSManager().getSearchResultPlace(resultCode, data)

                if (null != place) {
                    val latitude = place.latLng?.latitude

                    val longitude = place.latLng?.longitude
                    val address = place.name

                    // The !! calls throw when the place has no latLng.
                    gmsLocationSuccess(latitude!!, longitude!!, address.toString())
                }
            }

        }
    }

    private fun searchPoi(lng: Double, lat: Double, cityCode: String) {
    }
}

/**
 * A named TypeToken subclass keeps the generic BaseItems<ItemsBean> type, which erasure would
 * drop, so Gson can build the barrage list in initModule.
 */
private class BarrageItemsTypeToken : TypeToken<BaseItems<HpBarrageItemBean.ItemsBean>>()
