/*
 * Hosts a WebView that opens the URL passed in its arguments and acts as the native side of a
 * JavaScript bridge that page scripts reach under the name "JHAPP". Every navigation passes
 * through judgeOverrideUrlLoading, which sends phone links to a dialog, listed app schemes and
 * pages on other hosts to outside activities, native links to JHRoute, and loads the remaining
 * URLs in place after syncing cookies. Bridge callbacks open payment, login, share and product
 * screens, and their results come back to onActivityResult, matched by the companion request
 * codes, where they mostly reload or redirect the WebView. Two ViewModels post toasts, share data
 * and payment return URLs, which the observers set up in initObserver show. Title-bar buttons sent
 * by the page call bridge methods by name through BasicJSInterface. onActivityCreated must create
 * the ViewModels, then run initView (which sets up the WebView before the first load), then
 * register the observers.
 */
package com.dorronor.mall.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.branora.waimai.R
import com.dorronor.common.model.ShareTypeBean
import com.dorronor.common.model.WebPaymentJson
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.SaveBitmapTarget
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.getCallPhoneDialog
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.MallPayActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.OrderSubmitActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.activity.YellowPageActivity
import com.dorronor.mall.adapter.UniversalItemAdapter
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.dialog.PickCodeDialog
import com.dorronor.mall.dialog.PickCodeInfo
import com.dorronor.mall.model.CutShareInfo
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.mall.viewmodel.WebPayViewModel
import com.dorronor.mall.web.BasicJSInterface
import com.dorronor.mall.web.CookieUtils
import com.dorronor.mall.web.WebInterface
import com.dorronor.mall.web.pojo.GoodsInfoBean
import com.dorronor.mall.web.pojo.NativOrderMethodBean
import com.dorronor.mall.web.pojo.PaymentInfoBean
import com.dorronor.mall.web.pojo.RightButtonConfigBean
import com.dorronor.mall.web.pojo.ShopInfoBean
import com.dorronor.mall.web.pojo.WebShareInfoBean
import com.dorronor.mall.widget.CompatPopupWindow
import com.dorronor.waimai.activity.MainActivity
import com.dorronor.waimai.activity.ToPayNewActivity
import com.dorronor.waimai.dialog.ShareDialog
import com.dorronor.waimai.model.ShareItem
import com.dorronor.waimai.utils.ScreenUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zhy.view.flowlayout.FlowLayout

import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Implements WebInterface so that the BasicJSInterface created in initWebView can forward page
 * calls to the overrides below. An instance needs to come from newInstance so that PARAM_URL is in
 * its arguments; without it an empty URL is loaded.
 */
class WebFragment : Fragment(), WebInterface {

    private val TAG = WebFragment::class.java.canonicalName
    /**
     * Absolute start URL, resolved in initView. Login success, bridge reload requests and cookie
     * syncs use it later instead of the page currently shown.
     */
    private var originUrl: String? = null
    private var basicJSInterface: BasicJSInterface? = null
    private var currentUrl: String? = null
    /**
     * Pending WebView file-chooser callback. It is kept from onShowFileChooser until
     * onActivityResult answers it, then set to null so each request is answered once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>?>? = null
    private var universalItemAdapter: UniversalItemAdapter<RightButtonConfigBean>? = null
    /**
     * Stays null until configRightButton gets more than one button, so until then showPopupWindow
     * does nothing.
     */
    private var popupWindow: CompatPopupWindow? = null
    /**
     * Both ViewModels are assigned in onActivityCreated. A bridge call that reads them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var orderOperatorViewModel: OrderOperatorViewModel
    private lateinit var webPayViewModel: WebPayViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.mall_fragment_web, container, false)

    /**
     * The order matters: initObserver needs both ViewModels, and initView needs the view inflated
     * by onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        orderOperatorViewModel = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        webPayViewModel=ViewModelProviders.of(this).get(WebPayViewModel::class.java)
        initView()
        initObserver()
    }

    /**
     * Each observer uses the fragment as its lifecycle owner, so values are delivered only while
     * the fragment is started.
     */
    private fun initObserver() {
        orderOperatorViewModel.tip.observe(this, Observer<String> {
            ToastUtil.show(it)
        })
        // The !! throws if the ViewModel posts null, so a value for this LiveData is expected to
        // be non-null.
        orderOperatorViewModel.cutShareInfo.observe(this, Observer<CutShareInfo> { info ->
            showCutInfoShareDialog(info!!)
        })
        orderOperatorViewModel.pintuanInfo.observe(this, Observer<PintuanDetailInfoBean> { pintuanDetailInfoBean ->
            showPintuanInfoDialog(pintuanDetailInfoBean!!)
        })

        webPayViewModel.tip.observe(this, Observer<String> {
            ToastUtil.show(it)
        })
        // A non-null payment result URL replaces the current page. Null values are ignored.
        webPayViewModel.paymentResultUrl.observe(this, Observer<String?> {
            it?.let {
                requireView().findViewById<WebView>(R.id.wvWeb).loadUrl(it)
            }
        })
    }

    /**
     * Passes the dialog a content builder and the share data. Touching outside does not cancel the
     * dialog, so only the dialog's own controls close it.
     */
    private fun showCutInfoShareDialog(cutShareInfo: CutShareInfo) {
        // The cast throws if the fragment has no host, because context is then null.
        val context = context as Activity
        val contentView = getCutInfoContentView(cutShareInfo)
        val shareInfo = cutShareInfo.share_info

        val shareDialog = ActivityDetailDialog(context, contentView, shareInfo)
        shareDialog.setCanceledOnTouchOutside(false)
        shareDialog.show()
    }

    private fun showPintuanInfoDialog(pintuanDetailInfoBean: PintuanDetailInfoBean) {
        val context = context as Activity
        val contentView = getPintuanInfoContentView(pintuanDetailInfoBean)
        val shareInfo = pintuanDetailInfoBean.items.share_info

        val shareDialog = ActivityDetailDialog(context, contentView, shareInfo)
        shareDialog.setCanceledOnTouchOutside(false)
        shareDialog.show()
    }

    /**
     * Returns a builder instead of a view, so the dialog inflates the card into its own parent.
     * Each call inflates a new view showing the activity price (huodong_price) and, struck
     * through, max_price.
     */
    private fun getPintuanInfoContentView(pintuanDetailInfoBean: PintuanDetailInfoBean): (ViewGroup) -> View {
        return { parent ->
            val items = pintuanDetailInfoBean.items
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.mall_goods_dtail_share_layout, parent, false)
            Utils.LoadStrPicture(requireContext(), items.photo, view.findViewById<ImageView>(R.id.ivGoodsPic))
            view.findViewById<TextView>(R.id.tv_goods_name).text = items.title
            view.findViewById<TextView>(R.id.tv_shop_name).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_goods_price).text = moneyFormat(items.huodong_price)
            val originalPriceView = view.findViewById<TextView>(R.id.tv_original_price)
            val spanBuilder = SpannableStringBuilder()
            spanBuilder.append(moneyFormat(items.max_price), StrikethroughSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            originalPriceView.text = spanBuilder

            // A relative share link is joined to Api.ROUTE_URL so the QR code holds an absolute
            // address. With a base ending in "/" and the link "/p/1", one slash is dropped to give
            // base + "p/1". With the link "p/1", it is appended as it is.
            items.share_link?.let {
                var link = it
                if (!link.startsWith("http")) {
                    var baseUrl = Api.ROUTE_URL
                    if (baseUrl.endsWith("/") && link.startsWith("/")) {
                        baseUrl = baseUrl.substring(0, baseUrl.length - 1)
                    }
                    link = baseUrl + link;
                }
                // Encodes the link as a 400 by 400 pixel QR bitmap with no logo (null). If
                // share_link is null, no QR image is set.
                val qrCodeBitmap = CodeUtils.createImage(link, 400, 400, null)
                view.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(qrCodeBitmap)
            }

            // Adds one white 8sp tag label to the title's flow layout. The label is what marks
            // this card as a group-buy card, compared with the cut-price card below.
            val tagName = getString(R.string.mall_拼团活动)
            val flowLayout = view.findViewById<FlowLayout>(R.id.fl_title)
            val tagView = TextView(requireContext())
            tagView.text = tagName
            tagView.setTextColor(Color.WHITE)
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
            tagView.setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
            flowLayout.addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The avatar and nickname are filled only when userinfo is present. Otherwise those
            // views keep their layout defaults.
            items.userinfo?.let { userinfo ->
                Utils.LoadCirclePicture(requireContext(), userinfo.face, view.findViewById<ImageView>(R.id.ivCustomerPic))
                view.findViewById<TextView>(R.id.tv_customer_name).text = userinfo.nickname;
            }
            view
        }
    }

    /**
     * Uses the same card layout as the group-buy builder. The QR code comes from the bitmap
     * already stored in the info, and the price line shows fixed text, with cutShareInfo.price
     * struck through.
     */
    private fun getCutInfoContentView(cutShareInfo: CutShareInfo): (ViewGroup) -> View {
        return { parent ->
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.mall_goods_dtail_share_layout, parent, false)
            Utils.LoadStrPicture(requireContext(), cutShareInfo.photo, view.findViewById<ImageView>(R.id.ivGoodsPic))
            view.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(cutShareInfo.qrBitmap);
            view.findViewById<TextView>(R.id.tv_goods_name).text = cutShareInfo.title
            view.findViewById<TextView>(R.id.tv_shop_name).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_goods_price).text = "¥?"
            val originalPriceView = view.findViewById<TextView>(R.id.tv_original_price)
            val spanBuilder = SpannableStringBuilder()
            spanBuilder.append(moneyFormat(cutShareInfo.price), StrikethroughSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            originalPriceView.text = spanBuilder

            val tagName = getString(R.string.mall_砍价活动)
            val flowLayout = view.findViewById<FlowLayout>(R.id.fl_title)
            val tagView = TextView(requireContext())
            tagView.text = tagName
            tagView.setTextColor(Color.WHITE)
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
            tagView.setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
            flowLayout.addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            cutShareInfo.userinfo?.let { userinfo ->
                Utils.LoadCirclePicture(requireContext(), userinfo.face, view.findViewById<ImageView>(R.id.ivCustomerPic))

                val customerNameView = view.findViewById<TextView>(R.id.tv_customer_name)
                val sb = SpannableStringBuilder()
                // Builds the helper line from the nickname, cut_price, the currency mark and a
                // fixed suffix.
                val stringFormat = getString(R.string.mall_cut_info_foramt, userinfo.nickname, userinfo.cut_price) + Api.CURRENCY_MARK + "，快来帮帮他！"
                val spanColor = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.mall_color_F54343))
                // indexOf finds the first place where the cut_price text appears, so only that
                // span is coloured red. An index of -1, from a null cut_price or a missed match,
                // leaves the text uncoloured.
                val cutPriceIndex = if (userinfo.cut_price == null) -1 else stringFormat.indexOf(userinfo.cut_price, ignoreCase = false)
                sb.append(stringFormat)
                if (cutPriceIndex >= 0) {
                    sb.setSpan(spanColor,
                            cutPriceIndex,
                            cutPriceIndex + userinfo.cut_price.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                customerNameView.text = sb
            }

            view
        }
    }


    /**
     * Resolves the start URL, sets up the WebView, loads the first page and wires the title-bar
     * buttons.
     */
    private fun initView() {
        ScreenUtils.setImmersive(context, requireView().findViewById<ConstraintLayout>(R.id.cl_title))
        originUrl = arguments?.getString(PARAM_URL)
        // A start URL without an "http" prefix is treated as a path on Api.ROUTE_URL. With a base
        // ending in "/" and the path "/a", the base's trailing slash is cut to give base + "a". A
        // null or empty URL is left as it is and loads as "".
        if (!TextUtils.isEmpty(originUrl)) {
            if (!originUrl!!.startsWith("http")) {
                if (Api.ROUTE_URL.endsWith("/") && originUrl!!.startsWith("/")) {
                    val cutEnd = Api.ROUTE_URL.substring(0, Api.ROUTE_URL.length - 1)
                    originUrl = cutEnd + originUrl;
                } else {
                    originUrl = Api.ROUTE_URL + originUrl;
                }
            }
        }
        // The WebView must be set up before loadUrl, so the first page already has the user agent,
        // the bridge and the clients.
        initWebView()
        // Syncs cookies for the start URL before loading it, so the first request carries them.
        CookieUtils.synchronizedCookie(originUrl, null);
        requireView().findViewById<WebView>(R.id.wvWeb).loadUrl(originUrl ?: "")
        requireView().findViewById<View>(R.id.ivClose).setOnClickListener {
            finishActivity()
        }
        requireView().findViewById<View>(R.id.ivMore).setOnClickListener {
            showPopupWindow()
        }
        // With history, the page is asked through the bridge to go back, not WebView.goBack.
        // Without history, MainActivity switches to its home tab and any other host is finished.
        requireView().findViewById<View>(R.id.ivBack).setOnClickListener {
            if (requireView().findViewById<WebView>(R.id.wvWeb).canGoBack()) {
                basicJSInterface?.jsGobackBeforePage(requireView().findViewById<WebView>(R.id.wvWeb))
            } else {
                if (context is MainActivity) {
                    (requireContext() as MainActivity).selectHomePage()
                } else {
                    finishActivity()
                }
            }
        }
        // The close button is hidden inside MainActivity, where finishActivity would do nothing
        // anyway.
        if (context is MainActivity) {
            requireView().findViewById<View>(R.id.ivClose).visibility = View.GONE
        }
    }

    /**
     * Shows the popup below ivMore with no offset, and only when it exists and is not already
     * showing.
     */
    private fun showPopupWindow() {
        popupWindow?.takeIf {
            !it.isShowing
        }?.run {
            showAsDropDown(requireView().findViewById<View>(R.id.ivMore), 0, 0)
        }
    }

    private fun initWebView() {
        // 设置UA
        val webSettings = requireView().findViewById<WebView>(R.id.wvWeb).settings
        // Pages see the default user agent with the app tokens added to its end.
        val userAgent = webSettings.userAgentString + "ijh.mall.android;com.dorronor.android;ijh.waimai.android";
        webSettings.userAgentString = userAgent
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(requireContext().applicationContext.getDir("database", Context.MODE_PRIVATE).path)
        //启用地理定位
        webSettings.setGeolocationEnabled(true)
        // JavaScript must be enabled for the "JHAPP" bridge registered below to be reachable.
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.loadWithOverviewMode = true      //缩放至屏幕的大小

        // High density and any density not listed get FAR, medium gets MEDIUM, and low gets CLOSE.
        when (requireContext().resources.displayMetrics.densityDpi) {
            DisplayMetrics.DENSITY_HIGH -> webSettings.defaultZoom = WebSettings.ZoomDensity.FAR
            DisplayMetrics.DENSITY_MEDIUM -> webSettings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            DisplayMetrics.DENSITY_LOW -> webSettings.defaultZoom = WebSettings.ZoomDensity.CLOSE
            else -> webSettings.defaultZoom = WebSettings.ZoomDensity.FAR
        }

        val cacheDirPath: String = requireContext().applicationContext.getDir("cache", Context.MODE_PRIVATE).path
        // An HTTPS page cannot load HTTP subresources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        basicJSInterface = BasicJSInterface(this@WebFragment)
        // The bridge gets this fragment as its WebInterface. Page scripts call it under the name
        // "JHAPP".
        requireView().findViewById<WebView>(R.id.wvWeb).addJavascriptInterface(basicJSInterface, "JHAPP")

        requireView().findViewById<WebView>(R.id.wvWeb).webViewClient = object : WebViewClient() {
            // judgeOverrideUrlLoading returns true on every path, so the WebView never follows a
            // link by itself. Loads made in place go through its loadUrl call.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return judgeOverrideUrlLoading(view, request.url.toString())
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Network images are blocked while a page loads and unblocked in onPageFinished,
                // which lets the blocked images be fetched then.
                webSettings.blockNetworkImage = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webSettings.blockNetworkImage = false
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
            }
        }
        requireView().findViewById<WebView>(R.id.wvWeb).webChromeClient = object : WebChromeClient() {
            // The title is written only when tvTitle exists and is a TextView.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                requireView().findViewById<View>(R.id.tvTitle)?.takeIf {
                    it is TextView
                }?.let {
                    (it as TextView).text = title
                }
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                // only the app's own pages get the location
                callback.invoke(origin, isAppPage(origin), false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            // Stores the callback and opens a picker for up to 9 images, compressed. The result
            // arrives in onActivityResult under REQUEST_CODE_FILECHOOSER_FOR_ANDROID_5. Returning
            // true tells the WebView the callback will be answered later.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>?>?, fileChooserParams: FileChooserParams): Boolean {
                this@WebFragment.filePathCallback = filePathCallback
                PictureSelector.create(this@WebFragment)
                        .openGallery(PictureMimeType.ofImage()).maxSelectNum(9).compress(true).minimumCompressSize(100).forResult(REQUEST_CODE_FILECHOOSER_FOR_ANDROID_5);
                return true
            }
        }
        // The listener returns true, so every long press is consumed. Only image hits with an
        // "http" source are saved; others are just logged.
        requireView().findViewById<WebView>(R.id.wvWeb).setOnLongClickListener {
            val result = requireView().findViewById<WebView>(R.id.wvWeb).hitTestResult
            val type = result.type

            //如果是图片类型或者是带有图片链接的类型
            if (WebView.HitTestResult.IMAGE_TYPE == type ||
                    WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == type) {
                val imagePath = result.extra //获取图片路径
                if (imagePath!=null&&imagePath.startsWith("http")) {
                    saveImage(imagePath)
                }
                Log.e(TAG, "result:${imagePath}")
            }
            true
        }
    }

    //下载图片并保存
    private fun saveImage(picUrl: String) {
        // Glide fetches the image as a bitmap in the background and hands it to SaveBitmapTarget.
        Glide.with(requireContext())
                .asBitmap()
                .load(picUrl)
                .into(SaveBitmapTarget(requireContext()))
    }


    private fun judgeOverrideUrlLoading(webview: WebView, url: String): Boolean {
        if (checkCallPhoneUrl(url)) {
            return true
        }
        try {
            if (url.startsWith("weixin://")
                    || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")
                    || url.startsWith("baiduboxapp://") || url.startsWith("baiduboxlite://") || url.startsWith("dianping://")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            }
            // Native links are handed to JHRoute and never loaded in the WebView.
            if (JHRoute.isNativeLink(url)) {
                JHRoute.route(url)
                return true
            }
            // another site's page opens in the browser, out of reach of the app's bridge (JHAPP)
            if (!isAppPage(url)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
        } catch (e: Exception) {
            Log.e(TAG, "cannot open $url", e)
            return true
        }
        // Cookies are synced before the load. currentUrl records the last URL loaded in place.
        CookieUtils.synchronizedCookie(url, "")
        webview.loadUrl(url);
        currentUrl = url;
        return true
    }

    private fun checkCallPhoneUrl(url: String): Boolean {
        val callPhone = !TextUtils.isEmpty(url) && url.startsWith("tel:") && url.length > 4
        if (callPhone) {
            getCallPhoneDialog(requireContext(), url.substring(4).trimStart('/')).show()
        }
        return callPhone
    }

    /**
     * Whether the address is on one of the app's own web hosts (those of Api.ROUTE_URL and Api.BASE_URL).
     */
    private fun isAppPage(url: String): Boolean {
        // A URL without a host, such as a relative path or a mailto: link, counts as not an app
        // page. Hosts are compared ignoring case.
        val host = Uri.parse(url).host ?: return false
        return host.equals(Uri.parse(Api.ROUTE_URL).host, true) || host.equals(Uri.parse(Api.BASE_URL).host, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Login and mall payment react only to RESULT_OK. After login the start URL is reloaded,
        // not the current page.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_LOGIN -> {
                    CookieUtils.synchronizedCookie(originUrl, "")
                    requireView().findViewById<WebView>(R.id.wvWeb).loadUrl(originUrl ?: "")
                }
                REQUEST_CODE_PAY_FOR_MALL->{
                    requireView().findViewById<WebView>(R.id.wvWeb).reload()
                }
            }
        }
        // This branch does not check resultCode. Any returned data carrying BACK_URL sends the
        // WebView to that URL.
        if (REQUEST_CODE_PAY == requestCode) {
            data?.let {
                val backUrl = it.getStringExtra(ToPayNewActivity.BACK_URL)
                backUrl?.let {
                    CookieUtils.synchronizedCookie(backUrl, "")
                    requireView().findViewById<WebView>(R.id.wvWeb).loadUrl(backUrl)
                }
            }
        } else if (REQUEST_CODE_FILECHOOSER_FOR_ANDROID_5 == requestCode) {
            // Without a pending callback, the result has no WebView request to answer.
            if (filePathCallback == null)
                return;
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList == null || filePathCallback == null) {
                filePathCallback?.onReceiveValue(null)
            } else {
                // The picker was told to compress, so each result's compressPath is turned into a
                // content URI through the app's FileProvider authority.
                val uris = selectList.map {
                    FileProvider.getUriForFile(requireContext(), "com.branora.waimai.fileprovider", File(it.compressPath));
                }.toTypedArray()
                filePathCallback?.onReceiveValue(uris)
            }
            filePathCallback = null;
        }
    }


    /**
     * Falls back to the launcher icon when imgUrl is missing and to the app name when the title is
     * missing. desc and link are passed on as they are.
     */
    override fun appNativeShareInfo(webShareInfoBean: WebShareInfoBean) {
        val item = ShareItem()
        if (webShareInfoBean.imgUrl != null) {
            item.setLogo(webShareInfoBean.imgUrl)
        } else {
            item.setImageRes(R.mipmap.ic_launcher)
        }

        if (webShareInfoBean.title != null) {
            item.setTitle(webShareInfoBean.title)
        } else {
            item.setTitle(getString(R.string.app_name))
        }

        item.setDescription(webShareInfoBean.desc)

        item.setUrl(webShareInfoBean.link)

        ShareDialog(context as Activity).run {
            setItem(item)
            show()
        }
    }

    /**
     * The amount string is converted to a double. The back URL travels to the payment screen and
     * comes back in onActivityResult under REQUEST_CODE_PAY.
     */
    override fun appNativePayOrderWithInfo(paymentInfoBean: PaymentInfoBean) {
        val intent = Intent(context, ToPayNewActivity::class.java)
        intent.putExtra(ToPayNewActivity.MONEY, paymentInfoBean.amount.toDoubleValue())
        intent.putExtra(ToPayNewActivity.ORDER_ID, paymentInfoBean.order_id)
        intent.putExtra(ToPayNewActivity.BACK_URL, paymentInfoBean.rebackurl)
        intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WEBVIEW)
        startActivityForResult(intent, REQUEST_CODE_PAY)
    }

    override fun appNativeGoBackToNativePage() {
        finishActivity()
    }

    /**
     * CLEAR_TOP brings an existing MainActivity to the front with the custom action. The current
     * activity is then finished, unless it is MainActivity itself.
     */
    override fun appNativeGoBackToHomePage() {
        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = "com.android.app.home"
        startActivity(intent)
        finishActivity()
    }

    /**
     * Cookies are resynced for the start URL, not the current page, before the reload.
     */
    override fun appNativeReloadWebViewCurrentPage() {
        CookieUtils.synchronizedCookie(originUrl, "")
        requireView().findViewById<WebView>(R.id.wvWeb).reload()
    }

    override fun appNativeLoadLinkUrl(url: String) {
        CookieUtils.synchronizedCookie(url, "")
        requireView().findViewById<WebView>(R.id.wvWeb).loadUrl(url)
    }

    override fun appNativeGetLocation() {
        startLocation()
    }

    override fun appNativePayByCode(webPaymentJson: WebPaymentJson) {
        // The listener is set before requestPay so that it is in place when the payment returns
        // its back URL, which is then synced and loaded.
        webPayViewModel.setOnPeisongCardBackListener { backUrl ->
            Log.d("webpay","得到的回调连接"+backUrl)
            CookieUtils.synchronizedCookie(backUrl, "")
        requireView().findViewById<WebView>(R.id.wvWeb).loadUrl(backUrl)
        }
        webPayViewModel.requestPay(webPaymentJson, requireContext())
    }

    override fun appNativePushToShopYellowPage(shopInfoBean: ShopInfoBean?) {
        val intent = Intent(context, YellowPageActivity::class.java)
        // The !! throws when the page sends no shop info. The same holds for the shop home page
        // below.
        intent.putExtra("shopId", shopInfoBean!!.shop_id)
        startActivity(intent)
    }

    override fun appNativePushToShopHomePage(shopInfoBean: ShopInfoBean?) {
        val intent = Intent(context, MallShopHomeActivity::class.java)
        intent.putExtra("shopId", shopInfoBean!!.shop_id)
        startActivity(intent)
    }

    /**
     * A null bean or a detached fragment returns quietly. true_type "0" and "1" both open the
     * flash-sale detail, "2" opens bargain, "3" opens group-buy, and any other value does nothing.
     */
    override fun appNativePushToProductDetail(goodsInfoBean: GoodsInfoBean?) {
        val info = goodsInfoBean ?: return
        val context = context ?: return
        when (info.true_type) {
            "0" -> {
                context.startActivity(QiangGouGoodsDetailActivity.buildIntent(context, info.product_id))
            }
            "1" -> {
                context.startActivity(QiangGouGoodsDetailActivity.buildIntent(context, info.product_id))
            }
            "2" -> {
                context.startActivity(BargainGoodsDetailsActivity.buildIntent(context, info.product_id))
            }
            "3" -> {
                context.startActivity(PintuanGoodsDetailsActivity.buildIntent(context, info.product_id))
            }
        }
    }

    override fun appNativeLoginApp() {
        startActivityForResult(Utils.getLoginIntent(context), REQUEST_CODE_LOGIN)
    }

    override fun appNativeSetTitle(title: String?) {
        requireView().findViewById<TextView>(R.id.tvTitle)?.text = title
    }

    override fun appNativeShareWithType(shareTypeBean: ShareTypeBean) {
    }

    override fun appNativePreviewImages(images: MutableList<String>) {
    }


    /**
     * Dispatches on order_function. An empty or unknown name does nothing.
     */
    override fun mallOrderOperation(nativOrderMethodBean: NativOrderMethodBean) {
        if (TextUtils.isEmpty(nativOrderMethodBean.order_function)) {
            return
        }
        val params = nativOrderMethodBean.params
        when (nativOrderMethodBean.order_function) {
            "show_code" -> {
                //展示核销码
                params?.let {
                    // pick_end_time is in seconds and is multiplied into milliseconds, so 60
                    // becomes 60000. An order_status of "8" sets the dialog's last flag.
                    val orderInfo = PickCodeInfo(it.shop_title,
                            it.number.toIntValue(),
                            it.stock_name,
                            it.pick_end_time.toLongValue().times(1000),
                            it.pick_code,
                            "8" == it.order_status
                    )
                    showPickCodeDialog(orderInfo)
                }

            }
            "pay" -> {
                //立即支付
                val orderEndTime = (Utils.parseLong(params.order_end_time) + Utils.parseLong(params.order_create_time)).times(1000)
                startActivityForResult(MallPayActivity.buildIntent(requireContext(),
                        params.order_id,
                        Utils.parseDouble(params.order_amount),
                        orderEndTime), REQUEST_CODE_PAY_FOR_MALL)
            }
            "share" -> {
                //分享
                if ("cut" == params.from) {
                    orderOperatorViewModel.getCutShareInfo(requireContext(), params.log_id)
                } else {
                    orderOperatorViewModel.getPintuanInfo(requireContext(), params.order_id)
                }
            }
            "confirm" -> {
                //再来一单
                params?.let {
                    // Without a token, the user goes to login. Otherwise the order screen opens
                    // with the same product, stock, quantity and solebuy values, and this screen
                    // closes.
                    if (TextUtils.isEmpty(Api.TOKEN)) {
                        startActivity(Utils.getLoginIntent(context))
                    } else {
                        startActivity(OrderSubmitActivity.buildIntent(requireContext(),
                                it.product_id,
                                it.stock_id,
                                it.number.toIntValue(),
                                it.solebuy,
                                null,
                                null,
                                Int.MAX_VALUE
                        ))
                        finishActivity()
                    }
                }
            }
        }
    }

    /**
     * Finishes only a host Activity that is not MainActivity, so back and close never finish the
     * main screen.
     */
    private fun finishActivity() {
        context?.let {
            if (it is Activity && it !is MainActivity) {
                it.finish()
            }
        }
    }

    private fun showPickCodeDialog(data: PickCodeInfo) {
        PickCodeDialog(requireContext(), data).show()
    }

    private fun initLocation() {
    }

    private fun startLocation() {

    }

    /**
     * An empty list hides both controls. One entry becomes a text button. Two or more, where size
     * > 1, show the "more" icon and build the popup instead.
     */
    override fun configRightButton(rightButtonConfigBeans: List<RightButtonConfigBean>) {
        if (rightButtonConfigBeans.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvRightText).visibility = View.GONE
            requireView().findViewById<View>(R.id.ivMore).visibility = View.GONE
        } else {
            val exceed = rightButtonConfigBeans.size > 1
            requireView().findViewById<TextView>(R.id.tvRightText).visibility = if (exceed) View.GONE else View.VISIBLE
            requireView().findViewById<View>(R.id.ivMore).visibility = if (exceed) View.VISIBLE else View.GONE
            if (exceed) {
                initPopupWindow(rightButtonConfigBeans)
            } else {
                val bean = rightButtonConfigBeans[0]
                requireView().findViewById<TextView>(R.id.tvRightText).text = bean.title
                requireView().findViewById<TextView>(R.id.tvRightText).setOnClickListener {
                    // Asks the bridge for the parameter type of function_name and parses the JSON
                    // params into it with Gson. If there is no type, null is passed.
                    val paramType = basicJSInterface?.getMethodParamType(bean.function_name)
                    val params = paramType?.let {
                        Gson().fromJson<Any>(bean.params, paramType)
                    } ?: run {
                        null
                    }
                    // Reflection failures are printed and shown as a debug toast, so a bad button
                    // config does not crash the page.
                    try {
                        basicJSInterface?.invokeMethod(bean.function_name, params)
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                        ToastUtil.debugShow(R.string.调用本地方法出错)
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                        ToastUtil.debugShow(R.string.调用本地方法出错)
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                        ToastUtil.debugShow(R.string.调用本地方法出错)
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new popup and adapter and replaces the old ones. A click on an item runs
     * the same reflective call as the single button, then closes the popup.
     */
    private fun initPopupWindow(rightButtonConfigBeans: List<RightButtonConfigBean>) {
        val parent = LayoutInflater.from(context).inflate(R.layout.mall_popup_item_layout, null)
        val listView = parent.findViewById<RecyclerView>(R.id.rv_list)
        universalItemAdapter = UniversalItemAdapter<RightButtonConfigBean>(requireContext()).apply {
            setOnItemClickListener { position, item ->
                val paramType = basicJSInterface?.getMethodParamType(item.function_name)
                val params = paramType?.let {
                    Gson().fromJson<Any>(item.params, paramType)
                } ?: run {
                    null
                }
                try {
                    basicJSInterface?.invokeMethod(item.function_name, params)
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                    ToastUtil.debugShow(R.string.调用本地方法出错)
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    ToastUtil.debugShow(R.string.调用本地方法出错)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    ToastUtil.debugShow(R.string.调用本地方法出错)
                }
                popupWindow?.dismiss()
            }
        }
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.adapter = universalItemAdapter
        universalItemAdapter?.addData(rightButtonConfigBeans)
        // The popup is not focusable, so the page keeps input focus. The empty background drawable
        // lets outside touches dismiss it.
        popupWindow = CompatPopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.run {
            isTouchable = true
            isOutsideTouchable = true
            isFocusable = false
            setBackgroundDrawable(ColorDrawable())
        }
    }

    /**
     * The request codes are distinct, so onActivityResult can tell the login, payment,
     * mall-payment and file-chooser results apart.
     */
    companion object {

        private const val REQUEST_CODE_FILECHOOSER_FOR_ANDROID_5: Int = 21
        private const val PARAM_URL = "url"
        private const val REQUEST_CODE_LOGIN = 19
        private const val REQUEST_CODE_PAY = 20
        private const val REQUEST_CODE_PAY_FOR_MALL = 18

        @JvmStatic
        fun newInstance(url: String): Fragment {
            val fragment = WebFragment()
            val args = Bundle()
            args.putString(PARAM_URL, url)
            fragment.arguments = args
            return fragment
        }
    }


}
