/*
 * Confirms a Stripe PaymentIntent with card details the user types in, for a card payment that
 * needs extra verification. initData takes the client secret from the "secret" extra and builds
 * the Stripe client. Tapping the validate button disables it, starts a 6000 ms re-enable timer and
 * calls pay, which hands the card parameters to stripe.confirmPayment. Stripe reports back through
 * onActivityResult, which resets the button text and passes the result to PaymentResultCallback.
 * That callback finishes the activity with RESULT_OK only when the payment succeeded.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardInputWidget;

import java.lang.ref.WeakReference;

/**
 * 信用卡支付 需要验证的页面
 */
public class Request3dValidateActivity extends BaseActivity {

    private static final String TAG = "jyw";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_currencytext)
    TextView tvCurrencytext;
    @BindView(R.id.card_input_weight)
    CardInputWidget cardInputWeight;
    @BindView(R.id.tv_validate)
    TextView tvValidate;

    /**
     * Null until initData runs; both pay and onActivityResult use it.
     */
    private Stripe stripe;

    // 由上个页面传入的 PaymentIntent client secret，用于确认支付
    private String paymentIntentClientSecret;
    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the activity,
     * the main thread. Message 1 is the delayed re-enable posted from onClick, and it is the only
     * message sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tvValidate.setEnabled(true);
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_request3d_validate);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.信用卡身份验证));
        cardInputWeight.setPostalCodeEnabled(false);
        cardInputWeight.setPostalCodeRequired(false);


    }

    @Override
    protected void initData() {
        // Null if the caller left out the extra. The value goes unchanged into the confirm
        // parameters in pay.
        paymentIntentClientSecret = getIntent().getStringExtra("secret");
        stripe = new Stripe(this,
                Api.publishableKey);
    }


    @OnClick(R.id.tv_validate)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_validate) {
            tvValidate.setText(getString(R.string.验证中));
            tvValidate.setEnabled(false);
            // The button stays disabled for 6000 ms after a tap, whatever happens, which blocks a
            // second confirm during that time. Its text goes back in onActivityResult, or in pay()
            // when nothing is sent.
            mHandler.sendEmptyMessageDelayed(1, 6000);
            pay();
        }
    }

    private void pay() {
        // Null when the card input is incomplete or invalid. Nothing is sent then, the button text
        // goes back at once, and only the timer re-enables the button.
        PaymentMethodCreateParams params = cardInputWeight.getPaymentMethodCreateParams();

        if (params != null) {
            // Combines the new card with the client secret, so one call both creates the payment
            // method and confirms the intent. Any verification step Stripe shows ends in
            // onActivityResult.
            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                    .createWithPaymentMethodCreateParams(params, paymentIntentClientSecret);
            stripe.confirmPayment(this, confirmParams);
        } else {
            tvValidate.setText(getString(R.string.验证并付款));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tvValidate.setText(getString(R.string.验证并付款));
        // Stripe checks requestCode itself before calling the callback. The button text is reset
        // before that check, for any result that arrives here.
        stripe.onPaymentResult(requestCode, data,
                new PaymentResultCallback(this));
    }


    /**
     * Static and holding only a WeakReference, so a pending Stripe result does not keep a closed
     * activity alive. Each callback returns silently once the activity is gone.
     */
    private static final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        private final WeakReference<Request3dValidateActivity> activityRef;

        PaymentResultCallback(Request3dValidateActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void onSuccess(PaymentIntentResult result) {
            final Request3dValidateActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PaymentIntent paymentIntent = result.getIntent();
            StripeIntent.Status status = paymentIntent.getStatus();
            if (status == StripeIntent.Status.Succeeded) {
                // Serializes the intent to JSON and reads its status member back as text. Only the
                // exact string Succeeded leads to RESULT_OK and finish. Any other value shows the
                // failure toast and finishes with no result set, so the caller sees
                // RESULT_CANCELED.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String string = gson.toJson(paymentIntent);
                Log.d(TAG, "onSuccess: Payment completed");
                if (!TextUtils.isEmpty(string)) {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(string);
                    if (jsonObject != null) {
                        String pay_status = jsonObject.get("status").getAsString();
                        if (pay_status.equals("Succeeded")) {
                            // 支付成功
                            ToastUtil.show(activity.getString(R.string.支付成功));
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        } else {
                            ToastUtil.show(activity.getString(R.string.支付失败));
                            activity.finish();
                        }
                    }
                }
            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                // Payment failed
                Log.e(TAG, "Payment failed: ");
                // On this status the page stays open, so the user can edit the card and tap again
                // once the timer re-enables the button. Any status other than these two does
                // nothing here.
                ToastUtil.show(activity.getString(R.string.支付失败));
            }
        }

        /**
         * Errors are only logged, with no toast and no finish, so the page stays open with its
         * reset button text.
         */
        @Override
        public void onError(Exception e) {
            final Request3dValidateActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Payment request failed
            Log.e(TAG, "onError: Error == " + e.toString());
        }
    }
}
