/* Stand-in for the Stripe Android SDK (until the lead adds the served com.stripe:stripe-android): only the members this app calls. */
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
