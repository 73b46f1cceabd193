/*
 * The same item shape as GoodsBean.ItemsBean, except that it has a price field where that class
 * has max_price; it is filled by JSON field name.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * The goods on a mall shop's home page.
 */
public class ShopHomeItemsBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String price;
        public String huodong_price;
        public String huodong_type;
        public String true_type;
        public String is_new;
        public String views;
        public String commission;
    }
}
