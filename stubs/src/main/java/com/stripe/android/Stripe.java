/* Stand-in for the Stripe Android SDK (until the lead adds the served com.stripe:stripe-android): only the members this app calls. */
package com.stripe.android;

import android.app.Activity;
import android.content.Intent;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.view.PaymentRelayActivity;

/**
 * Stripe can't be reached, so no PaymentIntent is ever confirmed: confirmPayment goes through the
 * SDK's relay screen, which hands back an error, and onPaymentResult reports it to the callback as
 * onError ("not paid").
 */
public class Stripe {
    static final int PAYMENT_REQUEST_CODE = 50000;

    private final String publishableKey;

    public Stripe(android.content.Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams confirmPaymentIntentParams) {
        Intent intent = new Intent(activity, PaymentRelayActivity.class)
                .putExtra(PaymentRelayActivity.EXTRA_CLIENT_SECRET, confirmPaymentIntentParams.getClientSecret());
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    /** True when the result belongs to a payment confirmation; the outcome then goes to callback. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra(PaymentRelayActivity.EXTRA_ERROR);
        callback.onError(new Exception(error == null ? "Stripe is not available: not paid" : error));
        return true;
    }
}
