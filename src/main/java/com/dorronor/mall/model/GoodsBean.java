/*
 * Model filled by JSON field name. GoodsCategory puts its items into HpGoodsCardAdapter or
 * HpGoodsListAdapter and hands the same item type to the pager that loads more pages.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * A page of mall goods (list item "product" and mall/product/items).
 */
public class GoodsBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String huodong_price;
        public String max_price;
        public String huodong_type;
        public String true_type;
        public String is_new;
        public String views;
        public String commission;
    }
}
