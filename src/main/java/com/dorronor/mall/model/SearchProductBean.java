/*
 * Each shop result nests its matching goods as ProductsBean entries, so one result row holds a
 * shop and its products. The same ItemsBean also serves as the shop detail in YellowPageBean.
 * Flags, scores and prices arrive as strings.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Mall search results: shops with their matching goods.
 */
public class SearchProductBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String shop_id;
        public String title;
        public String logo;
        public String is_new;
        public String avg_score;
        public String views;
        public String yy_time;
        public String juli_label;
        public String have_waimai;
        public List<String> tags;
        public List<ProductsBean> products;
    }

    public static class ProductsBean {
        public String product_id;
        public String title;
        public String huodong_type;
        public String min_price;
        public String huodong_price;
    }
}
