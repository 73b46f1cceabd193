package com.dorronor.waimai.model;

import java.io.Serializable;

/**
 * A shop coupon of the member: amount, the order amount it needs, and when it runs out (seconds).
 */
public class CouponsBean implements Serializable {
    public String coupon_id;
    public String shop_id;
    public String title;
    public String coupon_amount;
    public String order_amount;
    public String ltime;
}
