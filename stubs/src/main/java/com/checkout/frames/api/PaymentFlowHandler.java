/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.frames.api;

import com.checkout.tokenization.model.TokenDetails;

public interface PaymentFlowHandler {
    void onSubmit();

    void onSuccess(TokenDetails tokenDetails);

    void onFailure(String errorMessage);

    void onBackPressed();
}
