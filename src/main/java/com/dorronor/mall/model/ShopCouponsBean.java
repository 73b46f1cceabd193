package com.dorronor.mall.model;

import java.util.List;

/**
 * A shop's coupons (mall/coupon/items). receive_status "0": the user can still claim it; ltime:
 * the end of validity in seconds.
 */
public class ShopCouponsBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String coupon_id;
        public String shop_id;
        public String title;
        public String coupon_amount;
        public String order_amount;
        public String ltime;
        public String receive_status;
    }
}
