/* Stand-in for the Stripe Android SDK (until the lead adds the served com.stripe:stripe-android): only the members this app calls. */
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

/** A confirmed PaymentIntent; never made here, since Stripe can't be reached. */
public class PaymentIntentResult {
    private final PaymentIntent intent;

    public PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
