package com.dorronor.common.utils;

import com.dorronor.waimai.model.Goods;

import it.nexi.xpay.Utils.EnvironmentUtils;

import java.util.List;

/**
 * Global configuration and session state. The fields are plain static fields because they are
 * assigned from Kotlin and Java code across the app (and one is static-imported).
 */
public class Api {

    /**
     * The one backend URL every request goes to. MyApplication sets it from the resource
     * R.string.api_base_url.
     */
    public static String BASE_URL = "";

    /**
     * The web base that relative web links are resolved against. MyApplication sets it from the
     * resource R.string.web_route_url.
     */
    public static String ROUTE_URL = "";

    /**
     * Session token. Empty when logged out; MyApplication restores it from Hawk "user_token".
     */
    public static String TOKEN = "";

    public static String REGISTRATION_ID = "";

    /**
     * "en" or "cn", set by MainActivity from the stored language choice.
     */
    public static String LANG = "cn";

    public static String CITY_ID = "";

    public static double LAT = 0;
    public static double LON = 0;

    public static String CURRENCY_MARK = "€";
    public static String CURRENCY_ID = "";
    public static String CURRENCY_title = "";

    /**
     * The AMap provider name, compared with MyApplication.MAP.
     */
    public static final String GAODE = "gaode";

    /**
     * Goods of the shop that is open, null until a shop page has loaded them.
     */
    public static List<Goods> GOOD_LIST = null;

    /**
     * Hawk key of the cached client/app/payment_list reply.
     */
    public static final String KEY_PAYMENT_CONFIG = "payment_config";

    public static String paypalDesc = "";
    public static String paypalFee = "0";
    public static String stripeDesc = "";
    public static String stripeFee = "0";
    public static String checkoutDesc = "";
    public static String checkoutFee = "0";
    public static String xpayDesc = "";
    public static String xpayFee = "0";

    /**
     * Nexi XPay settings from client/app/payment_list.
     */
    public static EnvironmentUtils.Environment ENVIRONMENT;
    public static String ALIAS = "";
    public static String SECRET_KEY = "";
    public static String GROUP_CODE = "";

    /**
     * Stripe publishable key from client/data/get_wechat (stripe_secret).
     */
    public static String publishableKey = "";

    public static String oldOrderLabel = "";
    public static String oldOrderLink = "";

    public static Integer unReadMsgSize = 0;

    public static String user_protocol = "";
    public static String user_yinsi = "";
    public static String user_yinsi_protocol = "";

    /**
     * Checkout.com card paths.
     */
    public static final String request_save_card = "client/payment/checkout/savecard";
    public static final String request_checkout_status = "client/payment/checkout/status";
}
