package com.dorronor.waimai.checkout;

import com.checkout.base.model.Environment;

/**
 * Checkout.com settings: the public key of the card form and the pages its 3-D Secure check ends
 * on.
 */
public class CheckOutConstants {
    public static String PUBLIC_KEY = "";
    public static final Environment ENVIRONMENT = Environment.PRODUCTION;
    public static final String SUCCESS_URL = "https://www.checkout.com/3ds/success";
    public static final String FAILURE_URL = "https://www.checkout.com/3ds/failure";
}
