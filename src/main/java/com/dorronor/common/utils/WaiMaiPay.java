/*
 * Sends an order's payment to one of several channels chosen by a payment-type string: WeChat Pay
 * requests through IWXAPI, Alipay through PayTask on a worker thread, the Nexi XPay front office,
 * a Checkout card flow that may open CheckoutActionActivity with a redirect URL, PayPal through
 * WebActivity, and Stripe. The caller builds it with a Context and an OnPayListener, then calls
 * pay with the server's Data_WaiMai_PayOrder. Alipay results come back as a Message to mHandler,
 * which shows a toast and tells the listener. Checkout and Stripe tell the listener directly,
 * while WeChat and XPay hand the request to their SDKs.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.branora.waimai.R;
import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.activity.CheckoutActionActivity;
import com.dorronor.waimai.dialog.TipDialog2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import it.nexi.xpay.CallBacks.FrontOfficeCallbackQP;
import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.nexi.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.nexi.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.nexi.xpay.Utils.EnvironmentUtils;
import it.nexi.xpay.Utils.Exceptions.DeviceRootedException;
import it.nexi.xpay.Utils.Exceptions.MacException;
import it.nexi.xpay.XPay;

import java.io.UnsupportedEncodingException;

public class WaiMaiPay {

    /**
     * Values of Message.what that mHandler switches on; SDK_PAY_FLAG marks a raw Alipay result
     * string.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    public interface OnPayListener {
        void onFinish(boolean result);
    }
    private static final String TAG = "jyw";
    private final Context context;
    private final OnPayListener payListener;
    /**
     * Public and static, so a change here applies to every later XPay call from any instance; it
     * starts at TEST.
     */
    public static EnvironmentUtils.Environment ENVIRONMENT = EnvironmentUtils.Environment.TEST;
    /**
     * Created in the constructor with the app-wide WX_APP_ID, then registered again with each
     * order's own appid before sending.
     */
    private IWXAPI msgApi;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs WaiMaiPay, so
     * construction must happen on a Looper thread, normally the UI thread; toasts and listener
     * calls then run there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the string PayTask.pay returned; PayResult splits it into result
                    // and resultStatus.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if(payListener != null) {
                                ToastUtil.show(context.getString(R.string.支付成功));
                                payListener.onFinish(true);
                            }
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.show(context.getString(R.string.支付结果确认中));

                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                ToastUtil.show(context.getString(R.string.支付失败));
                            }
                            payListener.onFinish(false);
                        }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Concatenating with an empty string turns a null obj into the text null
                    // instead of throwing.
                    ToastUtil.show(msg.obj+"");
                    break;
                }
                default:
                    break;
            }
        };
    };

    public WaiMaiPay(Context context, OnPayListener payListener) {
        this.context = context;
        this.payListener = payListener;
        // The WeChat API object lives as long as this instance, so one WaiMaiPay can send several
        // WeChat requests.
        msgApi = WXAPIFactory.createWXAPI(context, MyApplication.WX_APP_ID);
    }

    public void pay(String out_trade_no, String paytype, Data_WaiMai_PayOrder payInfo) {
        if(payInfo == null) {
            ToastUtil.show(context.getString(R.string.服务器异常));
            return;
        }
        // A switch on a String throws NullPointerException for a null paytype; values not listed
        // fall through with no toast and no listener call. out_trade_no is read only by the
        // checkoutcard case.
        switch (paytype) {
            case "wxpay":
                wxpay(payInfo);
                break;
            case "alipay":
                alipay(payInfo);
                break;
            case "xpay":
                xPay();
                break;
            case "stripe":
                stripePay(payInfo);
                break;
            // euroalipay reuses the same Alipay path, so both need signstr and sign in the order.
            case "euroalipay":
                alipay(payInfo);
                break;
            case "eurowxpay":
                euroWxpay(payInfo);
                break;
            case "paypal":
                paypal(payInfo);
                break;
            case "checkoutcard":
                checkOutPay(payInfo,out_trade_no);
                break;
        }
    }

    private void paypal(Data_WaiMai_PayOrder payInfo) {
        // Nothing happens unless the Context is a WebActivity.
        if (context instanceof WebActivity) {
            WebActivity.paypalPay(context,payInfo);
        }
    }

    /**
     * Reports success to the listener straight away; no Stripe SDK is called here.
     */
    private void stripePay(Data_WaiMai_PayOrder payInfo) {
        Log.d(TAG, "stripePay: this == "+this.getClass().getName());
        if(payInfo.go_balance_detail.equals("1")){
            payListener.onFinish(true);
        }
        payListener.onFinish(true);
    }

    public void checkOutPay(Data_WaiMai_PayOrder orderInfo,String out_trade_no){
        // Only requires_confirmation equal to "1" leads anywhere; any other value returns without
        // telling the listener, and a null value throws.
        if (orderInfo.requires_confirmation.equals("1")){
            // Each step guards the next lookup: result, the _links map, its redirect entry, and a
            // non-empty href inside it.
            if (orderInfo.result != null && orderInfo.result._links != null && orderInfo.result._links.containsKey("redirect")
                    && orderInfo.result._links.get("redirect") != null && orderInfo.result._links.get("redirect").containsKey("href")
                    && !TextUtils.isEmpty(orderInfo.result._links.get("redirect").get("href"))) {
                // The Context is cast to Activity for startActivityForResult with request code 19,
                // so the outcome arrives in that Activity's onActivityResult rather than through
                // payListener.
                Intent intent = new Intent(context, CheckoutActionActivity.class);
                intent.putExtra("type", CheckoutActionActivity.START_3DS);
                intent.putExtra("order_id", out_trade_no);
                intent.putExtra("redirectUrl", orderInfo.result._links.get("redirect").get("href"));
                ((Activity)context).startActivityForResult(intent, 19);
            }else if (orderInfo.result != null  && !TextUtils.isEmpty(orderInfo.result.response_summary)){
                // With no redirect but a response_summary, the text is shown in a dialog with only
                // the confirm button, and tapping it reports success.
                TipDialog2 tipDialog2 = new TipDialog2(context);
                tipDialog2.setButtonText(R.string.取消,R.string.确认);
                tipDialog2.showNegative(false);
                tipDialog2.setMessage(orderInfo.result.response_summary);
                tipDialog2.setPositiveListener(v->{
                    payListener.onFinish(true);
                });
                tipDialog2.show();
            }else {
                payListener.onFinish(true);
            }
        }
    }

    /**
     * wxpay and euroWxpay differ only in the package field: wxpackage here, packageS in the euro
     * variant.
     */
    private void wxpay( Data_WaiMai_PayOrder orderInfo) {
        PayReq req = new PayReq();
        req.appId = orderInfo.appid;
        req.partnerId = orderInfo.partnerid;
        req.prepayId = orderInfo.prepayid;
        req.nonceStr = orderInfo.noncestr;
        req.packageValue = orderInfo.wxpackage;
        // timestamp is converted with toString, so a null timestamp throws before the request is
        // sent.
        req.timeStamp = orderInfo.timestamp.toString();
        req.sign = orderInfo.sign;
        // Registering the order's appid before sendReq lets the order's appid take over from the
        // one used in the constructor.
        msgApi.registerApp(orderInfo.appid);
        msgApi.sendReq(req);
    }

    private void euroWxpay( Data_WaiMai_PayOrder orderInfo) {
        PayReq req = new PayReq();
        req.appId = orderInfo.appid;
        req.partnerId = orderInfo.partnerid;
        req.prepayId = orderInfo.prepayid;
        req.nonceStr = orderInfo.noncestr;
        req.packageValue = orderInfo.packageS;
        req.timeStamp = orderInfo.timestamp.toString();
        req.sign = orderInfo.sign;
        msgApi.registerApp(orderInfo.appid);
        msgApi.sendReq(req);
    }

    private void alipay( Data_WaiMai_PayOrder orderInfo) {
        // Appends the quoted signature and the sign type to the server-signed string, e.g. signstr
        // a=1 and sign xyz give a=1&sign="xyz"&sign_type="RSA".
        final String payInfo = orderInfo.signstr
                + "&sign=\"" + orderInfo.sign + "\"&" + getSignType();
        // PayTask.pay blocks until the Alipay screen returns, so it runs on a new thread; the
        // Context must be an Activity for the cast.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, false);
                // The result is handed back through mHandler so toasts and the listener run on the
                // handler's thread, not this worker.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void xPay() {
        try {
                XPay xPay = new XPay(context, "YOUR_XPAY_API_KEY");
                // The order id is FR followed by the current epoch milliseconds, e.g. FR123456,
                // and the amount is always 12 in EUR.
                ApiFrontOfficeQPRequest request = getFrontOfficeRequest("FR" + System
                        .currentTimeMillis(), 12);
                xPay.FrontOffice.setEnvironment(ENVIRONMENT);
                xPay.FrontOffice.paga(request, true, getFrontOfficeCallbackQp());

        } catch (DeviceRootedException e) {
            // A rooted device makes XPay refuse to start; this is reported as a failed payment
            // through a toast and the listener.
            Log.e(TAG, "Rooted device detected.");
            ToastUtil.show(context.getString(R.string.支付失败));
            payListener.onFinish(false);
        }
    }

    /**
     * Returns null if building the request throws UnsupportedEncodingException or MacException;
     * the stack trace is only printed.
     */
    private ApiFrontOfficeQPRequest getFrontOfficeRequest(String orderId, int amount) {
        ApiFrontOfficeQPRequest request = null;
        try {
                request = new ApiFrontOfficeQPRequest("YOUR_XPAY_ALIAS", orderId, "EUR", amount);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MacException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Each callback only logs the outcome under the jyw tag.
     */
    private FrontOfficeCallbackQP getFrontOfficeCallbackQp() {
        return new FrontOfficeCallbackQP() {
            @Override
            public void onConfirm(ApiFrontOfficeQPResponse apiFrontOfficeQPResponse) {
                if (apiFrontOfficeQPResponse.isValid()) {
                    Log.d(TAG, "xPay: this onConfirm == payment_success : " + apiFrontOfficeQPResponse.getBrand());
                    // 支付成功
                } else {
                    // getError can be null on an invalid confirmation, so fixed text is logged in
                    // its place.
                    Log.d(TAG, "xPay: this onConfirm == payment_error : " + (apiFrontOfficeQPResponse.getError() != null ? apiFrontOfficeQPResponse.getError().getMessage() : "错误"));
                    // 支付失败
                }
            }

            @Override
            public void onError(ApiErrorResponse apiErrorResponse) {
                Log.d(TAG, "xPay: this onError == payment_error : " + apiErrorResponse.getError().getMessage());
                // 支付失败
            }

            @Override
            public void onCancel(ApiFrontOfficeQPResponse apiFrontOfficeQPResponse) {
                Log.d(TAG, "xPay: this onCancel == payment_canceled");
                // 支付取消
            }
        };
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    public String getOrderInfo( Data_WaiMai_PayOrder orderInfo) {
        // 签约合作者身份 ID
        String orderInfoS = "partner=" + "\"" + orderInfo.partner + "\"";

        // 签约卖家支付宝账号
        orderInfoS += "&seller_id=" + "\"" + orderInfo.seller_id + "\"";

        // 商户网站唯一订单号
        orderInfoS += "&out_trade_no=" + "\"" + orderInfo.out_trade_no + "\"";

        // 商品名称
        orderInfoS += "&subject=" + "\"" + orderInfo.subject + "\"";

        // 商品详情
        orderInfoS += "&body=" + "\"" + orderInfo.body + "\"";

        // 商品金额
        orderInfoS += "&total_fee=" + "\"" + orderInfo.total_fee + "\"";

        // 服务器异步通知页面路径
        orderInfoS += "&notify_url=" + "\"" + orderInfo.notify_url + "\"";

        // 服务接口名称， 固定值
        orderInfoS += "&service=" + "\"" + orderInfo.service + "\"";

        // 支付类型， 固定值
        orderInfoS += "&payment_type=" + "\"" + orderInfo.payment_type + "\"";

        // 参数编码， 固定值
        orderInfoS += "&_input_charset=" + "\"" + orderInfo._input_charset + "\"";

        // The result is ten key="value" pairs joined by &, e.g.
        // partner="p"&seller_id="s"&…&_input_charset="c"; a null field becomes the text null
        // inside the quotes.
        return orderInfoS;
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        // Fixed value appended after the sign part of the Alipay string built in alipay.
        return "sign_type=\"RSA\"";
    }
}
