package com.dorronor.common.model;

/**
 * A web page's request to pay natively (JHAPP.appNativePayByCode). from names what is paid:
 * "hbPackage" (red-packet package_id), "card" (delivery card_id), "tip" (order_id, amount), or
 * anything else with the backend path in api. params is a JSON object of extra fields sent along;
 * rebackurl is loaded once paid. code (payment method) and use_money ("1": pay from the balance
 * too) are set from the payment dialog.
 */
public class WebPaymentJson {
    public String code;
    public String use_money;
    public String params;
    public String from;
    public String package_id;
    public String card_id;
    public String order_id;
    public String amount;
    public String api;
    public String rebackurl;
}
