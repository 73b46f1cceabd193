/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.frames.api;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.checkout.frames.screen.paymentform.model.PaymentFormConfig;
import com.checkout.threedsecure.error.ThreeDSError;
import com.checkout.threedsecure.model.ThreeDSRequest;
import com.checkout.threedsecure.model.ThreeDSResult;

/**
 * Checkout.com can't be reached, so no card is saved and no 3DS check passes: the card form answers
 * onFailure, and a 3DS request answers ThreeDSResult.Error, both on the main thread.
 */
public class PaymentFormMediator {
    private static final String NOT_AVAILABLE = "Checkout.com is not available: not paid";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PaymentFormConfig config;

    public PaymentFormMediator(PaymentFormConfig config) {
        this.config = config;
    }

    public void setActivityContent(ComponentActivity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                config.getPaymentFlowHandler().onFailure(NOT_AVAILABLE);
            }
        });
    }

    public void handleThreeDS(final ThreeDSRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.getResult().invoke(new ThreeDSResult.Error(new ThreeDSError("unavailable", NOT_AVAILABLE)));
            }
        });
    }
}
