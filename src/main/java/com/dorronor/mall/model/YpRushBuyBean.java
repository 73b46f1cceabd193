package com.dorronor.mall.model;

import java.util.List;

/**
 * The rush-buy ("抢购") goods on a shop's yellow page; huodong_stock is the number left.
 */
public class YpRushBuyBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String huodong_price;
        public String huodong_stock;
    }
}
