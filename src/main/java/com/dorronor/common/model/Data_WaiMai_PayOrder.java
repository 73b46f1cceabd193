package com.dorronor.common.model;

import java.util.Map;

/**
 * A payment gateway's order as the backend hands it over for one payment method: WeChat (appid,
 * partnerid, prepayid, noncestr, wxpackage / packageS, timestamp, sign), Alipay (signstr and the
 * order fields), PayPal (clientId, invoice, item_name, currency_code, paypal_mode, amount),
 * Checkout.com (requires_confirmation, result), a payment page (code_url), and the balance
 * (go_balance_detail).
 */
public class Data_WaiMai_PayOrder {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String wxpackage;
    public String packageS;
    public String timestamp;
    public String sign;

    public String signstr;
    public String partner;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String service;
    public String payment_type;
    public String _input_charset;

    public String clientId;
    public String invoice;
    public String item_name;
    public String currency_code;
    public String paypal_mode;
    public String amount;

    public String code_url;
    public String go_balance_detail;
    public String requires_confirmation;
    public Result result;

    public static class Result {
        public Map<String, Map<String, String>> _links;
        public String response_summary;
    }

    @Override
    public String toString() {
        return "Data_WaiMai_PayOrder{code_url=" + code_url + ", invoice=" + invoice + ", amount=" + amount + "}";
    }
}
