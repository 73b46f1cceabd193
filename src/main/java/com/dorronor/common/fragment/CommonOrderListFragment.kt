/*
 * Shows a paged, pull-to-refresh list of orders of several kinds and turns each action string
 * raised by the list adapter into a navigation, a dialog or a server call. Pages come from
 * "client/order/index" with the page number and an optional type argument; refresh resets the page
 * counter to 1, while load-more increments it first. Order changes either go through
 * OrderOperatorViewModel, whose LiveData is observed to show toasts, refresh the list or open a
 * share dialog, or go through dealWithOrder, whose response reaches this fragment's onSuccess
 * keyed by request path. The refund flow runs from startActivityForResult through onActivityResult
 * to requsetRefund.
 */
package com.dorronor.common.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.branora.waimai.R
import com.dorronor.common.activity.CommonOrderListActivity
import com.dorronor.common.activity.RunHelpBuyActivity
import com.dorronor.common.activity.RunHelpDeloveryActivity
import com.dorronor.common.activity.RunOrderDetailsActivity
import com.dorronor.common.activity.RunOrderEvaluationActivity
import com.dorronor.common.adapter.CommonOrderListAdapter
import com.dorronor.common.dialog.TipDialog
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.model.ProductModle
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.activity.MallPayActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.dialog.PickCodeDialog
import com.dorronor.mall.dialog.PickCodeInfo
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.activity.ApplyForRefundActivity
import com.dorronor.waimai.activity.LookMerchantEvaluationActivity
import com.dorronor.waimai.activity.MerchantEvaluationActivity
import com.dorronor.waimai.activity.OrderDetailsGMSActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ToPayNewActivity
import com.dorronor.waimai.dialog.CallDialog
import com.dorronor.waimai.utils.ScreenUtils
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zhy.view.flowlayout.FlowLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.json.JSONObject

class CommonOrderListFragment : Fragment(), OnRequestSuccessCallback {

    companion object {
        /**
         * Request code used when starting ApplyForRefundActivity; onActivityResult acts only on
         * results carrying this code together with RESULT_OK and non-null data.
         */
        const val REQUEST_CODE_APPLY_REFUND = 18
    }

    /**
     * Page number last requested. Refresh resets it to 1 and load-more pre-increments it, so two
     * load-mores after a refresh request page 2 and then page 3.
     */
    private var currentPage = 1
    /**
     * Assigned in initView during onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CommonOrderListAdapter
    /**
     * Set in onActivityCreated before initObserver runs, because initObserver reads its LiveData
     * fields.
     */
    private lateinit var orderOperator: OrderOperatorViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first page is requested before the layout is inflated. The response goes to
        // RequestDataCallback, which receives page 1 and this fragment.
        requestData(1)
        return inflater.inflate(R.layout.fragment_common_order_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // ViewModelProviders.of(this) scopes the view model to this fragment, so repeated lookups
        // return the same instance while the fragment lives.
        orderOperator = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        initObserver()
        ScreenUtils.setImmersive(context, requireView().findViewById(R.id.llTitle))
    }

    override fun onResume() {
        super.onResume()
        // Every resume calls autoRefresh, which fires the refresh listener set in initView and
        // reloads from page 1. The list is therefore current again after returning from a pay,
        // detail or evaluation screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding a fragment through a transaction does not call onResume, so the list
        // is also reloaded here whenever the fragment becomes visible again.
        if (!hidden) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }
    }

    private fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            // The counter is reset before the request so that later load-more calls continue from
            // page 2.
            currentPage = 1
            requestData(currentPage)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnLoadMoreListener {
            // The prefix increment means the counter already holds the new page when the request
            // is sent.
            requestData(++currentPage)
        }

        requireView().findViewById<TextView>(R.id.tvRun).setOnClickListener {
            // The link is read from Hawk storage under "runOrderLink". TextUtils.isEmpty treats
            // null like an empty string, so a missing value makes the tap do nothing.
            val url = Hawk.get<String>("runOrderLink")
            if (!TextUtils.isEmpty(url)) {
                startActivity(WebActivity.buildIntent(requireContext(), url))
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(context)
        adapter = CommonOrderListAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // The label lets a branch stop early with return@setOnActionClickListener when a needed
        // link or field is null. Action strings come from CommonOrderListAdapter, and a string
        // that matches no branch does nothing.
        adapter.onActionClickListener = setOnActionClickListener@{ action, itemBean ->
            when (action) {
                "pay" -> {
                    startActivity(
                        MallPayActivity.buildIntent(
                            requireContext(),
                            itemBean.order_id,
                            itemBean.amount.toDoubleValue(),
                            itemBean.endPayTime
                        )
                    )
                }
                "mall_Detail" -> {
                    // A null link_urls ends the handling silently; this is the same pattern used
                    // by the refund, comment and share web branches below.
                    val linkUrls = itemBean.link_urls ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(requireContext(), linkUrls.order_detail))
                }
                "cancel", "del", "confirm" -> {
                    // These three actions go through the view model. Its tip and operatorResult
                    // LiveData, observed in initObserver, show the message and refresh the list
                    // when the result is true.
                    when (action) {
                        "cancel" -> orderOperator.cancelOrder(requireContext(), itemBean.order_id)
                        "del" -> orderOperator.deleteOrder(requireContext(), itemBean.order_id)
                        "confirm" -> orderOperator.confirmOrder(
                            requireContext(),
                            itemBean.order_id
                        )
                    }

                }
                "share" -> {
                    // Orders whose from is "cut" open the web page from link_urls. Any other value
                    // asks the view model for pintuan info, and when that info is posted the
                    // observer opens showPintuanInfoDialog.
                    if ("cut" == itemBean.from) {
                        val cut_detail = itemBean.link_urls?.cut_detail ?: return@setOnActionClickListener
                        startActivity(WebActivity.buildIntent(requireContext(), cut_detail))
                    } else {
                        orderOperator.getPintuanInfo(requireContext(), itemBean.order_id)
                    }
                }
                "tang_shi_all" -> {
                    startActivity(WebActivity.buildIntent(requireContext(), itemBean.link))
                }
                "refund" -> {
                    val tuikuan = itemBean.link_urls?.tuikuan ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(requireContext(), tuikuan))
                }
                "tang_shi_order_list" -> {
                    startActivity(
                        CommonOrderListActivity.buildIntent(
                            requireContext(),
                            CommonOrderListActivity.ORDER_TYPE_TANG_SHI
                        )
                    )
                }
                "run_comment" -> {
                    RunOrderEvaluationActivity.startActivity(activity, itemBean.order_id)
                }
                "run_order_list" -> {
                    startActivity(
                        CommonOrderListActivity.buildIntent(
                            requireContext(),
                            CommonOrderListActivity.ORDER_TYPE_RUN
                        )
                    )
                }
                "waimai_order_list" -> {
                    startActivity(
                        CommonOrderListActivity.buildIntent(
                            requireContext(),
                            CommonOrderListActivity.ORDER_TYPE_WAIMAI
                        )
                    )
                }
                "mall_order_list" -> {
                    startActivity(
                        CommonOrderListActivity.buildIntent(
                            requireContext(),
                            CommonOrderListActivity.ORDER_TYPE_MALL
                        )
                    )
                }
                "run_cancel" -> {
                    // Only run_cancel asks for confirmation first; run_confirm and run_cui post at
                    // once. The response for each of these paths reaches onSuccess, which only
                    // refreshes the list.
                    CallDialog(activity)
                        .setMessage(getString(R.string.是否确定取消订单))
                        .setTipTitle(getString(R.string.取消订单))
                        .setPositiveButton(getString(R.string.确定), View.OnClickListener {
                            dealWithOrder("client/paotui/order/canel", itemBean.order_id)
                        })
                        .setNegativeButton(getString(R.string.取消), null)
                        .show()
                }
                "run_confirm" -> {
                    dealWithOrder("client/paotui/order/confirm", itemBean.order_id)
                }
                "run_cui" -> {
                    dealWithOrder("client/paotui/order/cui", itemBean.order_id)
                }
                "run_pay" -> {
                    // The pay amount is taken from pei_amount through Utils.parseDouble rather
                    // than from amount, and TO_PAOTUI tells the pay screen which flow started it.
                    ToPayNewActivity.startActivity(
                        activity,
                        itemBean.order_id,
                        Utils.parseDouble(itemBean.pei_amount),
                        ToPayNewActivity.TO_PAOTUI
                    )
                }
                "run_detail" -> {
                    itemBean.order_id?.let {
                        RunOrderDetailsActivity.startActivity(activity, it)
                    }
                }
                "run_again" -> {
                    // A from value of "mai" opens RunHelpBuyActivity and "song" opens
                    // RunHelpDeloveryActivity. Both are given MyApplication.runXiaoFei, a true
                    // flag and the old order id. Any other value does nothing.
                    if ("mai" == itemBean.from) {
                        val intent = RunHelpBuyActivity.generateIntent(
                            activity,
                            null,
                            null,
                            MyApplication.runXiaoFei,
                            true,
                            itemBean.order_id
                        )
                        startActivity(intent)
                    } else if ("song" == itemBean.from) {
                        val intent = RunHelpDeloveryActivity.generateIntent(
                            activity,
                            null,
                            null,
                            null,
                            null,
                            MyApplication.runXiaoFei,
                            true,
                            itemBean.order_id
                        )
                        startActivity(intent)
                    }
                }
                "waimai_again" -> shopCreatOrder(itemBean)
                "waimai_CancleOrder" -> {
                    // A null order_id skips the action. A non-empty title makes orderConfirm show
                    // a confirm dialog before posting.
                    itemBean.order_id?.let {
                        orderConfirm(
                            getString(R.string.取消订单),
                            "client/waimai/order/chargeback",
                            it
                        )
                    }
                }
                "waimai_CancleOrder2" -> {
                    itemBean.order_id?.let {
                        // The empty title makes orderConfirm skip the dialog and post the
                        // chargeback at once.
                        orderConfirm("", "client/waimai/order/chargeback", it)
                    }
                }
                "waimai_confirm" -> {
                    itemBean.order_id?.let {
                        orderConfirm(
                            getString(R.string.确认收货),
                            "client/waimai/order/confirm",
                            it
                        )
                    }
                }
                "waimai_toevaluate" -> getDistinctedProducts(itemBean)
                "waimai_lookevaluate" -> {
                    // A null comment_id ends the handling; pei_type is passed along as "peitype".
                    val comment_id = itemBean.comment_id ?: return@setOnActionClickListener
                    val intent = Intent(context, LookMerchantEvaluationActivity::class.java)
                    intent.putExtra("comment_id", comment_id)
                    intent.putExtra("peitype", itemBean.pei_type)
                    startActivity(intent)
                }
                "waimai_refundorder" -> {
                    // The screen is started for a result so that onActivityResult can read
                    // "reason" and "orderId" back and submit them through requsetRefund.
                    startActivityForResult(
                        ApplyForRefundActivity.buildIntent(
                            requireContext(),
                            itemBean.order_id,
                            itemBean.phone
                        ), REQUEST_CODE_APPLY_REFUND
                    )
                }
                "refund_rate" -> {
                    val tuikuan_info = itemBean.link_urls?.tuikuan_info ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(requireContext(), tuikuan_info))
                }
                "waimai_kefu" -> {
                    itemBean.order_id?.let {
                        orderConfirm(
                            getString(R.string.申请客服介入),
                            "client/waimai/order/kefu",
                            it
                        )
                    }
                }
                "waimai_reminder" -> {
                    itemBean.order_id?.let {
                        orderConfirm(
                            getString(R.string.确认催单),
                            "client/waimai/order/remind",
                            it
                        )
                    }
                }
                "comment" -> {
                    val comment = itemBean.link_urls?.pingjia ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(requireContext(), comment))
                }
                "show_comment" -> {
                    val show_pingjia = itemBean.link_urls?.cha_pingjia ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(requireContext(), show_pingjia))
                }
                "waimai_topay" -> {
                    payForWaimai(itemBean)
                }
                "waimai_all" -> {
                    val intent = Intent()
                    intent.setClass(requireContext(), OrderDetailsGMSActivity::class.java)
                    intent.putExtra(OrderDetailsGMSActivity.ORDER_ID, itemBean.order_id)//订单id
                    // The screen is started through the context rather than through the fragment,
                    // so it is not tied to this fragment's result handling.
                    requireContext().startActivity(intent)
                }
                "waimai_refund_detail" -> {
                    //退款详情
                    requireContext().startActivity(
                        WebActivity.buildIntent(
                            requireContext(),
                            itemBean.refund_url
                        )
                    )
                }
                "waimai_goShop" -> {
                    // The shop screen opens only when shop_id is present.
                    if (itemBean.shop_id != null) {
                        val intent = Intent(context, ShopActivity::class.java)
                        intent.putExtra(ShopActivity.SHOP_ID, itemBean.shop_id)
                        startActivity(intent)
                    }
                }
                "show_code" -> {
                    // pick_end_time is multiplied by 1000, so 90 becomes 90000. The last
                    // positional argument is true only when order_status equals "8".
                    val info = PickCodeInfo(
                        productName = itemBean.product_name,
                        num = itemBean.number.toIntValue(),
                        stockName = itemBean.stock_name,
                        endTime = itemBean.pick_end_time.toLongValue().times(1000),
                        pickCode = itemBean.pick_code,
                        "8" == itemBean.order_status
                    )
                    PickCodeDialog(requireContext(), info).show()
                }
                "goShop" -> {
                    // The shop id is passed under the literal key "shopId" and is not
                    // null-checked, unlike the waimai_goShop branch.
                    val intent = Intent(context, MallShopHomeActivity::class.java)
                    intent.putExtra("shopId", itemBean.shop_id)
                    startActivity(intent)
                }
            }
        }
    }


    private fun initObserver() {
        // The fragment is the lifecycle owner. The toast is skipped when context is null, so a tip
        // posted after detaching shows nothing.
        orderOperator.tip.observe(this, Observer {
            context?.let { context ->
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        })
        // Only a true result refreshes the list; false or null is ignored.
        orderOperator.operatorResult.observe(this, Observer {
            if (it != null && it) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            }
        })
        // This fires after the getPintuanInfo call made in the "share" branch.
        orderOperator.pintuanInfo.observe(this, Observer {
            showPintuanInfoDialog(it)
        })
    }


    /**
     * Opens ActivityDetailDialog with a builder for its content view and the item's share_info.
     * requireContext() is cast to Activity for the dialog. setCanceledOnTouchOutside(false) means
     * taps outside the dialog do not close it.
     */
    private fun showPintuanInfoDialog(pintuanDetailInfoBean: PintuanDetailInfoBean) {
        val dialog = ActivityDetailDialog(
            requireContext() as Activity,
            getPintuanInfoContentView(pintuanDetailInfoBean),
            pintuanDetailInfoBean.items.share_info
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Returns a lambda rather than a view, so nothing is inflated until the dialog calls it with
     * its own parent. It fills the picture, title, price, struck-through max price, share QR code,
     * a tag from R.string.mall_拼团活动 and the optional user avatar and name.
     */
    private fun getPintuanInfoContentView(pintuanDetailInfoBean: PintuanDetailInfoBean): (ViewGroup) -> View =
        { parentView ->
            val goodsInfo = pintuanDetailInfoBean.items
            val ret =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.mall_goods_dtail_share_layout,
                    parentView,
                    false
                )
            Utils.LoadStrPicture(
                requireContext(),
                goodsInfo.photo,
                ret.findViewById<ImageView>(R.id.ivGoodsPic)
            )
            ret.findViewById<TextView>(R.id.tv_goods_name).text = goodsInfo.title
            ret.findViewById<TextView>(R.id.tv_shop_name).visibility = View.GONE
            ret.findViewById<TextView>(R.id.tv_goods_price).text =
                moneyFormat(goodsInfo.huodong_price)
            ret.findViewById<TextView>(R.id.tv_original_price).text = SpannableStringBuilder().apply {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the strikethrough limited to the appended price
                // text.
                append(moneyFormat(goodsInfo.max_price), StrikethroughSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val qrCodeUrl = goodsInfo.share_link?.let {
                // A link not starting with "http" is joined to Api.ROUTE_URL. When the base ends
                // with "/" and the link starts with "/", one slash is dropped, so "base/" plus
                // "/p/1" gives "base/p/1". Links starting with "https" also pass the check
                // unchanged.
                if (!it.startsWith("http")) {
                    var preUrl = Api.ROUTE_URL
                    if (preUrl.endsWith("/") && it.startsWith("/")) preUrl = preUrl.substring(0, preUrl.length - 1)
                    preUrl + it
                } else
                    it
            }
            qrCodeUrl?.let {
                // The QR code is 400 by 400 pixels with a null logo argument; a null share_link
                // leaves ivQrCode as laid out.
                val qrBitmap = CodeUtils.createImage(qrCodeUrl, 400, 400, null)
                ret.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(qrBitmap)
            }
            val titleStr = getString(R.string.mall_拼团活动)
            val fl_title = ret.findViewById<FlowLayout>(R.id.fl_title)
            val tv_tag = TextView(requireContext())
            tv_tag.text = titleStr
            tv_tag.setTextColor(Color.WHITE)
            tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP,8f)
            tv_tag.setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
            fl_title.addView(tv_tag, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            goodsInfo.userinfo?.let {
                // A null userinfo leaves the avatar and the name as the layout defines them.
                Utils.LoadCirclePicture(
                    requireContext(),
                    it.face,
                    ret.findViewById<ImageView>(R.id.ivCustomerPic)
                )
                ret.findViewById<TextView>(R.id.tv_customer_name).text = it.nickname
            }
            ret
        }

    //请求订单数据
    private fun requestData(page: Int) {
        // "type" is added only when the fragment has that argument, so without it the server
        // receives only the page number. JSONObject.put may throw JSONException, which is caught
        // and printed.
        val parames = JSONObject()
        try {
            parames.put("page", page)
            arguments?.getString(CommonOrderListActivity.ORDER_TYPE)?.let { parames.put("type", it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The body is sent as JSON text. RequestDataCallback receives the requested page number
        // together with this fragment.
        HttpUtils.postUrlWithBaseResponse(
            context,
            "client/order/index",
            parames.toString(),
            true,
            RequestDataCallback(page, this)
        )
    }

    //去支付
    private fun payForWaimai(itemBean: CommonOrderItemBean) {
        val intent = Intent(activity, ToPayNewActivity::class.java)
        intent.putExtra(ToPayNewActivity.MONEY, itemBean.amount.toDouble())
        intent.putExtra(ToPayNewActivity.ORDER_ID, itemBean.order_id)
        intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI)

        val time = Utils.parseInt(itemBean.pay_ltime)
        val mds = Utils.parseLong(itemBean.dateline)
        // time is an Int and mds a Long, so the sum is computed as a Long. For example, pay_ltime
        // "15" and dateline "1000" give (15*60 + 1000)*1000 = 1900000.
        intent.putExtra("countdownTime", (time * 60 + mds) * 1000)
        startActivity(intent)
    }

    //再来一单
    private fun shopCreatOrder(itemBean: CommonOrderItemBean) {
        // The cart for this shop is cleared before the product check, so it is cleared even when
        // the error toast shows.
        SaveCommodityUtils.clearShopCart(itemBean.shop_id)
        val products = itemBean.products
        // Exactly one product group is required; null, zero or more than one groups show the error
        // and stop.
        if (products == null || products.size != 1) {
            Toast.makeText(context, R.string.mall_程序出错, Toast.LENGTH_SHORT).show()
            return
        }
        //过滤掉换购商品
        val productModles = products[0].product
        val againProducts = ArrayList<ProductModle>()
        for (model in productModles) {
            // Items whose huangou_id parses above 0 are dropped; items whose value parses to 0 or
            // less are kept.
            if (Utils.parseInt(model.huangou_id) > 0) continue
            againProducts.add(model)
        }
        //跳入点餐页,传入再来一单的商品
        val intent = Intent(activity, ShopActivity::class.java)
        intent.putExtra(ShopActivity.SHOP_ID, itemBean.shop_id)
        intent.putExtra(ShopActivity.ORDER_AGAIN, againProducts)
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    private fun getDistinctedProducts(itemBean: CommonOrderItemBean) {
        // Null or empty products does nothing.
        if (itemBean.products == null || itemBean.products.size == 0) return
        // Groups with a null or empty product list are dropped, the rest are flattened, and only
        // the first item per product_id is kept. For example, groups [A,B] and [B,C] give [A,B,C].
        // The work runs on the io scheduler and goToEvaluation runs on the main thread. The
        // Disposable returned by subscribe is not kept, which is what CheckResult would flag.
        Observable.fromIterable(itemBean.products)
            .filter { it.product != null && it.product.size > 0 }
            .flatMap { Observable.fromIterable(it.product.toList()) }
            .distinct { it.product_id }
            .toList { ArrayList<ProductModle>() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                goToEvaluation(it, itemBean)
            })
    }

    /**
     * Copies the shop, time, points and delivery fields of the order and the distinct product list
     * into an OrderInfoBean, logs each product name, and opens MerchantEvaluationActivity with the
     * bean under "model".
     */
    private fun goToEvaluation(
        productModles: java.util.ArrayList<ProductModle>,
        item: CommonOrderItemBean
    ) {
        for (modle in productModles) {
            Log.e("TAG", "goToEvaluation: ${modle.product_name}")
        }
        val orderInfo = MerchantEvaluationActivity.OrderInfoBean()
        orderInfo.shop_logo = item.shop_logo
        orderInfo.shop_title = item.shop_title
        orderInfo.products = productModles
        orderInfo.time = item.time
        orderInfo.order_id = item.order_id
        orderInfo.spend_number = item.spend_number
        orderInfo.jifen_total = item.jifen_total
        orderInfo.pei_type = item.pei_type

        val intent = Intent(context, MerchantEvaluationActivity::class.java)
        intent.putExtra("model", orderInfo)
        startActivity(intent)
    }


    /**
     * A null reason shows a toast and stops. onActivityResult turns a missing reason into "", so
     * on that path reason is never null.
     */
    private fun requsetRefund(orderId: String, reason: String?) {
        if (reason == null) {
            ToastUtil.show(getString(R.string.理由不能为空))
            return
        }
        try {
            val params = JSONObject()
            params.put("order_id", orderId)
            params.put("reason", reason)
            val json = params.toString()
            HttpUtils.postUrl(
                activity,
                "client/waimai/order/payback",
                json,
                true,
                object : OnRequestSuccessCallback {
                    override fun onBeforeAnimate() {}

                    override fun onErrorAnimate() {}

                    // An error value of "0" means success and also refreshes the list; either way
                    // the server message is shown. view?. avoids touching a view that no longer
                    // exists.
                    override fun onSuccess(url: String, data: String) {
                        val response = Gson().fromJson(data, SharedResponse::class.java)
                        if ("0" == response.error) {
                            ToastUtil.show(response.message)
                            view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
                        } else {
                            ToastUtil.show(response.message)
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold. A missing "reason" or "orderId" extra becomes "" rather
        // than null.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_APPLY_REFUND && data != null) {
            val refundReason = data.getStringExtra("reason") ?: ""
            val orderId = data.getStringExtra("orderId") ?: ""
            requsetRefund(orderId, refundReason)
        }

    }

    //需要确认的订单状态,取消订单、确认收货、申请客服
    private fun orderConfirm(title: String, api: String, orderId: String) {
        if (TextUtils.isEmpty(title)) {
            dealWithOrder(api, orderId)
        } else {
            val dialog = TipDialog(
                context,
                object : TipDialog.setTipDialogCilck {
                    override fun setPositiveListener() {
                        dealWithOrder(api, orderId)
                    }

                    override fun setNegativeListener() {}
                })
            dialog.setMessage(title)
            dialog.setSettextcolor { tvTrue, tvFalse ->
                tvTrue.text = getString(R.string.确认)
                tvFalse.text = getString(R.string.取消)
            }
            dialog.show()
        }
    }

    //处理订单
    private fun dealWithOrder(api: String, order_id: String) {
        // Sends {"order_id": order_id} to the given path with this fragment as callback, so the
        // reply reaches onSuccess along with the path used. A JSONException from put is caught and
        // printed.
        try {
            val params = JSONObject()
            params.put("order_id", order_id)
            val content = params.toString()
            HttpUtils.postUrl(activity, api, content, true, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onBeforeAnimate() {
    }

    override fun onErrorAnimate() {
    }

    /**
     * The request path decides the branch, and each if block is checked on its own. For the waimai
     * paths an error of "0" means success; other codes go to Utils.exit before the message toast,
     * except for kefu. The paotui paths refresh without parsing the body. view?. keeps a late
     * reply from touching a destroyed view.
     */
    override fun onSuccess(url: String, s: String?) {

        val gson = Gson()
        if ("client/waimai/order/chargeback" == url) {
            val response = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == response.error) {
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
            } else {
                Utils.exit(activity, response.error)
                ToastUtil.show(response.message)
            }
        }
        if ("client/waimai/order/remind" == url) {
            val response = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == response.error) {
                ToastUtil.show(R.string.催单成功)
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
            } else {
                Utils.exit(activity, response.error)
                ToastUtil.show(response.message)
            }
        }
        if ("client/waimai/order/confirm" == url) {
            val response = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == response.error) {
                ToastUtil.show(response.message)
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
            } else {
                Utils.exit(activity, response.error)
                ToastUtil.show(response.message)
            }
        }
        if ("client/waimai/order/kefu" == url) {
            val response = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == response.error) {
                ToastUtil.show(R.string.申请成功耐心等待)
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
            } else {
                ToastUtil.show(response.message)
            }
        }
        if ("client/paotui/order/confirm" == url) {
            view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
        }
        if ("client/paotui/order/canel" == url) {
            view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
        }
        if ("client/paotui/order/cui" == url) {
            view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
        }
    }


}
