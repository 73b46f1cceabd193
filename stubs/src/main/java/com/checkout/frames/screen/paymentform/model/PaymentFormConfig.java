/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.frames.screen.paymentform.model;

import android.content.Context;

import com.checkout.base.model.Environment;
import com.checkout.frames.api.PaymentFlowHandler;
import com.checkout.frames.style.screen.PaymentFormStyle;

import java.util.List;

public class PaymentFormConfig {
    private final String publicKey;
    private final Context context;
    private final Environment environment;
    private final PaymentFormStyle style;
    private final PaymentFlowHandler paymentFlowHandler;
    private final List<?> supportedCardSchemeList;

    public PaymentFormConfig(String publicKey, Context context, Environment environment, PaymentFormStyle style,
                             PaymentFlowHandler paymentFlowHandler, List<?> supportedCardSchemeList) {
        this.publicKey = publicKey;
        this.context = context;
        this.environment = environment;
        this.style = style;
        this.paymentFlowHandler = paymentFlowHandler;
        this.supportedCardSchemeList = supportedCardSchemeList;
    }

    /**
     * Only the flow handler can be read back in this stub; the Frames class exposes each of its
     * settings.
     */
    public PaymentFlowHandler getPaymentFlowHandler() {
        return paymentFlowHandler;
    }
}
