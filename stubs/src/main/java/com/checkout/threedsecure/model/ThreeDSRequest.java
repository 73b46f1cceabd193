/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.threedsecure.model;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ThreeDSRequest {
    private final ViewGroup container;
    private final String challengeHtml;
    private final String successUrl;
    private final String failureUrl;
    private final Function1<ThreeDSResult, Unit> result;

    public ThreeDSRequest(ViewGroup container, String challengeHtml, String successUrl, String failureUrl,
                          Function1<ThreeDSResult, Unit> result) {
        this.container = container;
        this.challengeHtml = challengeHtml;
        this.successUrl = successUrl;
        this.failureUrl = failureUrl;
        this.result = result;
    }

    /**
     * Only the callback is readable here; Frames exposes every field as a property.
     */
    public Function1<ThreeDSResult, Unit> getResult() {
        return result;
    }
}
