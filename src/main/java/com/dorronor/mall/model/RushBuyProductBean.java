package com.dorronor.mall.model;

import java.util.List;

/**
 * Rush-buy ("抢购") goods; huodong_ltime is the end of the rush buy in seconds.
 */
public class RushBuyProductBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String huodong_price;
        public String max_price;
        public String huodong_ltime;
        public String huodong_stock;
        public String is_new;
        public String views;
        public String commission;
    }
}
