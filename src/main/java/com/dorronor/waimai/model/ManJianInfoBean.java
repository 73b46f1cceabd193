package com.dorronor.waimai.model;

import java.util.ArrayList;

/**
 * 满减活动: each tier takes coupon_amount off an order of at least order_amount.
 */
public class ManJianInfoBean {
    public ArrayList<ConfigBean> config;

    public ArrayList<ConfigBean> getConfig() {
        return config;
    }

    public static class ConfigBean {
        public String order_amount;
        public String coupon_amount;

        public String getOrder_amount() {
            return order_amount;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }
    }
}
