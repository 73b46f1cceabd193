package com.dorronor.mall.model;

import java.util.List;

/**
 * Group-buy ("拼团") goods; group_face holds the avatar URLs of the group's members.
 */
public class GroupBuyProductBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String huodong_price;
        public String max_price;
        public String is_new;
        public String views;
        public String commission;
        public List<String> group_face;
    }
}
