/* Stand-in for Checkout.com Frames 4.x: not served by any registry; only the members this app calls. */
package com.checkout.base.model;

public enum Environment {
    SANDBOX, PRODUCTION
}
