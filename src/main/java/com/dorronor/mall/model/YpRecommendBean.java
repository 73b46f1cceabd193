package com.dorronor.mall.model;

import java.util.List;

/**
 * The goods a shop's yellow page recommends.
 */
public class YpRecommendBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String price;
        public String max_price;
    }
}
