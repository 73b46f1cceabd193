/*
 * Lets the user pay one order. It shows the amount and a countdown to the deadline, reveals only
 * the method rows the payment config returns, and fills the balance row from the member profile. A
 * tap on a row stores its code in payCode and marks only that row's selector. confirm posts the
 * order id and code, and the reply chooses the route: no data means paid, paypal goes to
 * WebActivity.paypalPay, and other codes go to WaiMaiPay. Payments confirmed by any route reach
 * paySuccess. The EventBus registration made in onCreate is undone in onDestroy, where the timer
 * is also cancelled.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.R;
import com.dorronor.waimai.dialog.PaymentDialog;
import com.dorronor.waimai.model.MineProfileBean;
import com.dorronor.waimai.model.PayConfigBean;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The payment screen of an order: the amount, the time left to pay, and the methods the payment
 * config enables with their descriptions and fees. Confirming asks the backend to pay the order
 * with the chosen method (client/payment/order); paid at once (from the balance) it ends with
 * RESULT_OK and hands back BACK_URL, otherwise the method's provider runs through WaiMaiPay
 * (WeChat reports back as RefreshEvent "weixin_pay_success", Checkout.com 3-D Secure and PayPal
 * through their screens' results). A refusal or a payment not made shows its message and the
 * screen stays.
 */
public class ToPayNewActivity extends AppCompatActivity implements WaiMaiPay.OnPayListener {
    /**
     * Intent extra keys. MONEY is read as a double that defaults to 0, and ORDER_ID is read as a
     * string.
     */
    public static final String MONEY = "money";
    public static final String ORDER_ID = "order_id";
    /**
     * BACK_URL is read from the launching intent and copied unchanged into the result on success.
     */
    public static final String BACK_URL = "back_url";
    public static final String FROM = "from";
    public static final String TO_WAIMAI = "waimai";
    public static final String TO_WEBVIEW = "webview";
    public static final String TO_PAOTUI = "paotui";
    /**
     * COUNTDOWN_TIME holds the deadline in epoch milliseconds. A missing extra reads as 0, so no
     * timer is shown.
     */
    public static final String COUNTDOWN_TIME = "countdownTime";

    /** WaiMaiPay starts the Checkout.com 3-D Secure check under 19, WebActivity.paypalPay PayPal under 258. */
    private static final int REQUEST_CHECKOUT_3DS = 19;
    private static final int REQUEST_PAYPAL = 258;

    /**
     * Each method has a row view, a selector image and up to two texts for its description and
     * fee; showMethod fills those texts.
     */
    TextView tvCurrencytext;
    TextView tvZhifubao2Zhekou;
    ImageView ivZhifubao2Selector;
    LinearLayout llZhifubao2;
    TextView tvWeixin2Zhekou;
    ImageView ivWeixin2Selector;
    LinearLayout llWeixin2;
    LinearLayout llbottom;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvMore;
    View vBg;
    TextView tvPaymentAmount;
    TextView tvTime;
    TextView tag1;
    TextView tag2;
    ImageView ivMoney;
    ConstraintLayout clMoney;
    TextView tag3;
    ImageView ivAli;
    ConstraintLayout clAli;
    TextView tag4;
    ImageView ivWechat;
    ConstraintLayout clWechat;
    View vBg2;
    Button btConfirm;
    TextView tvMoneyTip;
    TextView tvAliTip;
    TextView tvWechatTip;
    ConstraintLayout clWechatFriend;
    ImageView ivWechatFriend;
    TextView tag5;
    TextView tag7;
    TextView tvXykTip;
    ImageView ivXyk;
    ConstraintLayout clXyk;
    LinearLayout llPaypal;
    ImageView ivPaypalSelector;
    TextView tvPaypalDiscount;
    TextView tvStripeDesc;
    TextView tvPaypalDesc;
    LinearLayout llXpay;
    ImageView ivXpaySelector;
    TextView tvXPayDiscount;
    LinearLayout llCheckout;
    ImageView ivCheckoutSelector;
    TextView tvCheckoutDiscount;

    /**
     * orderId and money come from the launching intent.
     */
    private String orderId;
    private double money;
    /**
     * payCode stays null until a row is selected, and confirm refuses to send while it is empty.
     */
    private String payCode;
    /**
     * This activity is also WaiMaiPay's listener, so provider results come back through onFinish.
     */
    private WaiMaiPay waiMaiPay;
    /**
     * Set only when a future deadline was given.
     */
    private CountDownTimer countDownTimer;
    /** Each method's row (shown when the payment config names it) and the code it pays with. */
    private final Map<String, View> methodViews = new LinkedHashMap<>();
    /**
     * Uses the same keys as methodViews. select walks it so that at most one selector ends up
     * marked.
     */
    private final Map<String, ImageView> methodSelectors = new LinkedHashMap<>();

    /**
     * Opens the payment of order orderId for money, coming from the screen named by from.
     */
    public static void startActivity(Activity activity, String orderId, double money, String from) {
        // A null activity is ignored silently: no screen opens and no error is raised.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ToPayNewActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(MONEY, money);
        intent.putExtra(FROM, from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay_new);
        ButterKnife.bind(this);
        // Registered here so that onMessageEvent receives the payment event; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra(ORDER_ID);
        // A missing MONEY extra shows as 0.00.
        money = getIntent().getDoubleExtra(MONEY, 0);
        waiMaiPay = new WaiMaiPay(this, this);

        tvTitle.setText(getString(com.branora.waimai.R.string.支付订单));
        tvMore.setVisibility(View.GONE);
        tvCurrencytext.setText(Api.CURRENCY_MARK);
        // Locale.US keeps the decimal point a dot on every device, so 12.5 shows as 12.50.
        tvPaymentAmount.setText(String.format(Locale.US, "%.2f", money));
        // A missing extra gives 0, which hides the time view.
        startCountdown(getIntent().getLongExtra(COUNTDOWN_TIME, 0));
        btConfirm.setOnClickListener(v -> confirm());

        // Every row starts hidden and is registered under its code. Only rows whose codes the
        // config returns become visible, in showMethod.
        addMethod("money", clMoney, ivMoney);
        addMethod("alipay", clAli, ivAli);
        addMethod("wxpay", clWechat, ivWechat);
        addMethod("wxfriendpay", clWechatFriend, ivWechatFriend);
        addMethod("euroalipay", llZhifubao2, ivZhifubao2Selector);
        addMethod("eurowxpay", llWeixin2, ivWeixin2Selector);
        addMethod("stripe", clXyk, ivXyk);
        addMethod("paypal", llPaypal, ivPaypalSelector);
        addMethod("xpay", llXpay, ivXpaySelector);
        addMethod("checkoutcard", llCheckout, ivCheckoutSelector);
        // This loads asynchronously, and until it returns every method row stays hidden, so no
        // method can be tapped.
        PaymentDialog.loadPaymentItems(this, items -> {
            for (PayConfigBean.DataBean.PaymentItemsBean item : items) {
                showMethod(item);
            }
        });
        // Runs alongside the config load; the two requests fill different views, so their order
        // does not matter.
        loadBalance();
    }

    /**
     * Hides the row and records the row and selector under the code. Calling again with the same
     * code would replace the earlier entry in both maps.
     */
    private void addMethod(String code, View row, ImageView selector) {
        row.setVisibility(View.GONE);
        methodViews.put(code, row);
        methodSelectors.put(code, selector);
    }

    /** Shows the row of a method the payment config enables, with its description and fee. */
    private void showMethod(PayConfigBean.DataBean.PaymentItemsBean item) {
        // The config's payment name is mapped to a local code. A code with no registered row is
        // ignored and stays hidden.
        String code = PaymentDialog.payCode(item.getPayment());
        View row = methodViews.get(code);
        if (row == null) {
            return;
        }
        row.setVisibility(View.VISIBLE);
        // A null description becomes an empty text.
        String desc = item.getDesc() == null ? "" : item.getDesc();
        // The fee text is built only when the parsed fee is above zero. For example, fee "1.5"
        // gives the fee label, a space, the currency mark and "1.5", while "0" gives an empty
        // string.
        String fee = Utils.parseDouble(item.getFee()) > 0
                ? getString(com.branora.waimai.R.string.手续费) + " " + Api.CURRENCY_MARK + item.getFee() : "";
        // Which texts a method fills differs. money and wxfriendpay fill neither text, alipay and
        // wxpay fill only the description, and euroalipay and eurowxpay fill only the fee. stripe,
        // paypal, xpay and checkoutcard fill both.
        switch (code) {
            case "alipay":
                tvAliTip.setText(desc);
                break;
            case "wxpay":
                tvWechatTip.setText(desc);
                break;
            case "euroalipay":
                tvZhifubao2Zhekou.setText(fee);
                break;
            case "eurowxpay":
                tvWeixin2Zhekou.setText(fee);
                break;
            case "stripe":
                tvStripeDesc.setText(desc);
                tvXykTip.setText(fee);
                break;
            case "paypal":
                tvPaypalDesc.setText(desc);
                tvPaypalDiscount.setText(fee);
                break;
            case "xpay":
                ((TextView) findViewById(com.branora.waimai.R.id.tv_xpay_desc)).setText(desc);
                tvXPayDiscount.setText(fee);
                break;
            case "checkoutcard":
                ((TextView) findViewById(com.branora.waimai.R.id.tv_checkout_desc)).setText(desc);
                tvCheckoutDiscount.setText(fee);
                break;
            default:
                break;
        }
    }

    /** The balance, shown on the balance row. */
    private void loadBalance() {
        // Only success is handled. When the profile or its money is null, the balance text stays
        // as the layout has it.
        HttpUtils.postUrlWithBaseResponse(this, "client/member/info", "", false,
                new OnRequestSuccess<BaseResponse<MineProfileBean>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<MineProfileBean> data) {
                        if (data.data != null && data.data.money != null) {
                            tvMoneyTip.setText(getString(com.branora.waimai.R.string.余额) + " " + Api.CURRENCY_MARK
                                    + data.data.money);
                        }
                    }
                });
    }

    /** countdownTime is the end of the time to pay, in milliseconds since the epoch; without it no time is shown. */
    private void startCountdown(long endTime) {
        // left is negative once the deadline has passed. An endTime of 0 or less means no deadline
        // was given, and the view is hidden.
        long left = endTime - System.currentTimeMillis();
        if (endTime <= 0) {
            tvTime.setVisibility(View.GONE);
            return;
        }
        // A past deadline shows 00:00 and starts no timer.
        showTimeLeft(Math.max(left, 0));
        if (left <= 0) {
            return;
        }
        // Counts down the remaining time with a refresh every second, and onFinish pins the
        // display at 00:00.
        countDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTimeLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTimeLeft(0);
            }
        };
        countDownTimer.start();
    }

    private void showTimeLeft(long millis) {
        // Seconds are truncated, so 95 999 ms gives 95 s and shows 01:35. Minutes are not capped
        // at 59, so 3 700 s shows 61:40.
        long seconds = millis / 1000;
        tvTime.setText(getString(com.branora.waimai.R.string.支付剩余时间)
                + String.format(Locale.US, " %02d:%02d", seconds / 60, seconds % 60));
    }

    /**
     * Maps a tapped view id to a method code. For stripe, paypal, xpay and checkoutcard, tapping
     * the description text selects the same code as the row. Back finishes without setting a
     * result.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.cl_money) {
            select("money");
        } else if (id == R.id.cl_ali) {
            select("alipay");
        } else if (id == R.id.cl_wechat) {
            select("wxpay");
        } else if (id == com.branora.waimai.R.id.clWechatFriend) {
            select("wxfriendpay");
        } else if (id == com.branora.waimai.R.id.ll_zhifubao2) {
            select("euroalipay");
        } else if (id == com.branora.waimai.R.id.ll_weixin2) {
            select("eurowxpay");
        } else if (id == com.branora.waimai.R.id.cl_xyk || id == com.branora.waimai.R.id.tv_stripe_desc) {
            select("stripe");
        } else if (id == com.branora.waimai.R.id.ll_paypal || id == com.branora.waimai.R.id.tv_paypal_desc) {
            select("paypal");
        } else if (id == com.branora.waimai.R.id.ll_xpay || id == com.branora.waimai.R.id.tv_xpay_desc) {
            select("xpay");
        } else if (id == com.branora.waimai.R.id.ll_checkout || id == com.branora.waimai.R.id.tv_checkout_desc) {
            select("checkoutcard");
        }
    }

    /**
     * Only stores the code; tapping the selected row again leaves it selected.
     */
    private void select(String code) {
        payCode = code;
        // After the loop exactly one selector is marked, or none if the code has no entry.
        for (Map.Entry<String, ImageView> entry : methodSelectors.entrySet()) {
            entry.getValue().setSelected(entry.getKey().equals(code));
        }
    }

    private void confirm() {
        if (TextUtils.isEmpty(payCode)) {
            ToastUtil.show(getString(com.branora.waimai.R.string.请选择支付方式));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            json.put("code", payCode);
            // use_money is "1" only for the balance method and "0" for every other code.
            json.put("use_money", "money".equals(payCode) ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied into a final local so the callback uses the code that was sent, even if the user
        // picks another row while the request runs.
        final String code = payCode;
        HttpUtils.postUrlWithBaseResponse(this, "client/payment/order", json.toString(), true,
                new OnRequestSuccess<BaseResponse<Data_WaiMai_PayOrder>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<Data_WaiMai_PayOrder> data) {
                        if (data.data == null) {
                            // Nothing is left to pay: the backend took the payment itself.
                            paySuccess();
                        } else if ("paypal".equals(code)) {
                            // The PayPal data goes to WebActivity, and the outcome returns through
                            // onActivityResult.
                            WebActivity.paypalPay(ToPayNewActivity.this, data.data);
                        } else {
                            // Other codes hand the order id, the code and the server data to
                            // WaiMaiPay, which reports back through onFinish.
                            waiMaiPay.pay(orderId, code, data.data);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Only the message is shown; payCode stays set, so the user can confirm
                        // again.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Shared by the direct, provider, event and status-check success routes. BACK_URL is null when
     * the launching intent had none.
     */
    private void paySuccess() {
        ToastUtil.show(getString(com.branora.waimai.R.string.支付成功));
        Intent data = new Intent();
        data.putExtra(BACK_URL, getIntent().getStringExtra(BACK_URL));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFinish(boolean result) {
        // A false result does nothing here; the screen stays open with the method still selected.
        if (result) {
            paySuccess();
        }
    }

    @Subscribe
    public void onMessageEvent(RefreshEvent event) {
        // Any other RefreshEvent message is ignored.
        if ("weixin_pay_success".equals(event.getmMsg())) {
            paySuccess();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 3-D Secure result intent and resultCode are not read; the backend is asked for the
        // order's status instead.
        if (requestCode == REQUEST_CHECKOUT_3DS) {
            checkPaid(Api.request_checkout_status, "order_id", orderId);
        } else if (requestCode == REQUEST_PAYPAL) {
            // A cancelled screen or a missing result intent counts as not paid, and nothing is
            // sent to the backend.
            PaymentConfirmation confirm = data == null || resultCode != RESULT_OK ? null
                    : data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm == null) {
                ToastUtil.show(getString(com.branora.waimai.R.string.未支付));
            } else {
                // The proof's payment id is sent to the backend, which decides whether the order
                // is paid.
                checkPaid("client/payment/paypal_return", "paymentId", confirm.getProofOfPayment().getPaymentId());
            }
        }
    }

    /** Asks the backend whether the order is paid now (after a provider's own screen). */
    private void checkPaid(String api, String key, String value) {
        // Sends the order id, WebActivity's stored invoice as trade_no, and one route-specific
        // key: order_id again for 3-D Secure, paymentId for PayPal.
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            json.put("trade_no", WebActivity.Companion.getMInvoice());
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postUrlWithBaseResponse(this, api, json.toString(), true,
                new OnRequestSuccess<BaseResponse<Map<String, String>>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<Map<String, String>> data) {
                        // Only pay_status "1" counts as paid. Null data or any other value shows
                        // the not-paid toast.
                        if (data.data != null && "1".equals(data.data.get("pay_status"))) {
                            paySuccess();
                        } else {
                            ToastUtil.show(getString(com.branora.waimai.R.string.未支付));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The timer exists only when a future deadline was given.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
