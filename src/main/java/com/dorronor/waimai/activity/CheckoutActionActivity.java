/*
 * Hosts the Checkout.com Frames SDK in one of two modes chosen by the intent's "type" extra.
 * BIND_CARD shows the card form; a tokenized card from mPaymentFlowHandler is posted to the
 * save-card endpoint. START_3DS runs a 3-D Secure challenge on the given redirect URL, and
 * threeDSResultHandler reports the outcome. When an order id was passed, the backend checkout
 * status is then requested. Each exit goes through goBack, which always sets RESULT_OK, so the
 * caller has to find out the real outcome some other way.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.alibaba.fastjson.JSON;
import com.checkout.frames.api.PaymentFlowHandler;
import com.checkout.frames.api.PaymentFormMediator;
import com.checkout.frames.screen.paymentform.model.PaymentFormConfig;
import com.checkout.frames.style.screen.PaymentFormStyle;
import com.checkout.threedsecure.model.ThreeDSRequest;
import com.checkout.threedsecure.model.ThreeDSResult;
import com.checkout.tokenization.model.TokenDetails;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ProgressDialogUtil;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.checkout.CheckOutConstants;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class CheckoutActionActivity extends ComponentActivity {
    public static final String BIND_CARD = "BIND_CARD";//绑定信用卡
    public static final String START_3DS = "START_3DS";//开启3Ds验证流程

    /**
     * Stays "" for card binding, and becomes null if START_3DS arrives without "order_id";
     * threeDsDone treats both as "no order".
     */
    private String orderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        // mPaymentFlowHandler is already set here because field initializers run during
        // construction, before onCreate.
        PaymentFormConfig config = new PaymentFormConfig(
                CheckOutConstants.PUBLIC_KEY,
                CheckoutActionActivity.this,
                CheckOutConstants.ENVIRONMENT,
                new PaymentFormStyle(),
                mPaymentFlowHandler,
                new ArrayList<>());

        mPaymentFormMediator = new PaymentFormMediator(config);
        // Any type other than the two constants closes the screen immediately.
        if (type.equals(BIND_CARD)) {
            ToastUtil.show("请注意：绑定信用卡必需要添加一个账单地址");

            // The card form becomes the whole content of this activity.
            mPaymentFormMediator.setActivityContent(CheckoutActionActivity.this);
        } else if (type.equals(START_3DS)) {
            String redirectUrl = getIntent().getStringExtra("redirectUrl");
            orderId = getIntent().getStringExtra("order_id");
            // Without a redirect URL there is no challenge to show, so the screen closes.
            if (TextUtils.isEmpty(redirectUrl)) {
                goBack();
            } else {
                start3DS(redirectUrl);
            }
        } else {
            goBack();
        }
    }

    /**
     * The body is the token JSON. Only "error" equal to "0" closes the screen; any other value
     * shows the server message and keeps the form open so the user can retry. An empty response
     * changes nothing.
     */
    private void requestSaveCard(String response) {
        HttpUtils.postUrl(this, Api.request_save_card, response, true, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    JsonParser jp = new JsonParser();
                    JsonObject jo = (JsonObject) jp.parse(responseString);
                    String error = jo.get("error").getAsString();
                    String message = jo.get("message").getAsString();
                    if (error.equals("0")) {
                        goBack();
                    } else {
                        ToastUtil.show(message);
                    }
                }
            }

            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }

    private PaymentFormMediator mPaymentFormMediator;
    /**
     * onSuccess receives the tokenized card, which is serialized with fastjson and sent to the
     * server.
     */
    private final PaymentFlowHandler mPaymentFlowHandler = new PaymentFlowHandler() {
        @Override
        public void onSuccess(TokenDetails tokenDetails) {
            requestSaveCard(JSON.toJSONString(tokenDetails));
        }

        @Override
        public void onFailure(String s) {
            //表单请求失败
            ToastUtil.show(s);
        }

        @Override
        public void onSubmit() {
            // 进行中
        }

        @Override
        public void onBackPressed() {
            //返回时关闭页面
            goBack();
        }
    };

    /**
     * The handler returns null because the Java lambda must return something for Kotlin's Unit.
     */
    private final Function1<ThreeDSResult, Unit> threeDSResultHandler = threeDSResult -> {

        if (threeDSResult instanceof ThreeDSResult.Success) {
            String threeDsResultToken = ((ThreeDSResult.Success) threeDSResult).getToken();
            System.out.println("PaymentFlowHandler threeDSResult success: " + threeDsResultToken);

            threeDsDone("支付验证成功");
        } else if (threeDSResult instanceof ThreeDSResult.Error) {
            System.out.println("PaymentFlowHandler threeDSResult error: " + JSON.toJSONString(threeDSResult));
            String error = ((ThreeDSResult.Error) threeDSResult).getError().getMessage();
            System.out.println("PaymentFlowHandler threeDSResult error: " + error);
            // An error containing ERR_BLOCKED_BY_ORB does not end the flow: only a toast is shown,
            // and the activity stays open for a later result.
            if (!error.contains("ERR_BLOCKED_BY_ORB")) {
                threeDsDone("支付验证失败：" + error);
            } else {
                ToastUtil.show("验证中");
            }
        } else {
            System.out.println("PaymentFlowHandler threeDSResult Failure" + JSON.toJSONString(threeDSResult));

            threeDsDone("支付验证失败");
        }
        return null;
    };

    private void start3DS(String redirectUrl) {
        // The challenge is drawn over the activity's root content view; reaching the success or
        // failure URL is what ends it.
        ThreeDSRequest request = new ThreeDSRequest(findViewById(android.R.id.content),
                redirectUrl,
                CheckOutConstants.SUCCESS_URL, //成功跳转Url
                CheckOutConstants.FAILURE_URL,//失败跳转Url
                threeDSResultHandler
        );
        mPaymentFormMediator.handleThreeDS(request);
    }

    private void threeDsDone(String text) {
        ToastUtil.show(text);
        // Only a real order id triggers the status request; otherwise the screen closes right
        // after the toast.
        if (!TextUtils.isEmpty(orderId)) {
            requestCheckoutStatus();
        } else {
            goBack();
        }
    }

    private void goBack() {
        // The dialog may come from requestCheckoutStatus, so it is dismissed on every exit.
        ProgressDialogUtil.dismiss(this);
        setResult(RESULT_OK);
        finish();
    }

    private void requestCheckoutStatus() {
        ProgressDialogUtil.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        String body = "";
        // If building the JSON fails, the request is still sent, with an empty body.
        try {
            jsonObject.put("order_id", orderId);
            body = jsonObject.toString();
        } catch (Exception e) {
        }
        HttpUtils.postUrl(this, Api.request_checkout_status, body, true, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String responseString) {
                // Success and error both close the screen, so the status response itself is never
                // read here.
                goBack();
            }

            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onErrorAnimate() {
                goBack();
            }
        }, false);
    }
}
