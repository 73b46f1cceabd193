/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.threedsecure.model;

import com.checkout.threedsecure.error.ThreeDSError;

/** The outcome of a 3DS challenge: Success with a token, or Error. */
public abstract class ThreeDSResult {
    private ThreeDSResult() {
    }

    public static final class Success extends ThreeDSResult {
        private final String token;

        public Success(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    public static final class Error extends ThreeDSResult {
        private final ThreeDSError error;

        public Error(ThreeDSError error) {
            this.error = error;
        }

        public ThreeDSError getError() {
            return error;
        }
    }
}
