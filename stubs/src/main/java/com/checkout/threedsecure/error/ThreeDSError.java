/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.threedsecure.error;

public class ThreeDSError {
    private final String errorCode;
    private final String message;

    public ThreeDSError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
