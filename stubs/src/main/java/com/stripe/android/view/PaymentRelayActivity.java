/* Stand-in for the Stripe Android SDK (until the lead adds the served com.stripe:stripe-android): only the members this app calls. */
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The SDK's screen between the app and Stripe: Stripe can't be reached, so it hands back an error at once. */
public class PaymentRelayActivity extends Activity {
    public static final String EXTRA_CLIENT_SECRET = "client_secret";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ERROR, "Stripe is not available: not paid"));
        finish();
    }
}
