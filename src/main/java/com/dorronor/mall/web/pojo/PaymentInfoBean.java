package com.dorronor.mall.web.pojo;

/**
 * An order a web page asks to pay (JHAPP.appNativePayOrderWithInfo); rebackurl is loaded after
 * paying.
 */
public class PaymentInfoBean {
    public String amount;
    public String order_id;
    public String rebackurl;
}
