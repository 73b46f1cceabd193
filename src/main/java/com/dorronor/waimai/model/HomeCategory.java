/*
 * Category list as received: each item pairs a cate_id with its display title.
 */
package com.dorronor.waimai.model;

import java.util.List;

/**
 * Takeaway shop categories (client/waimai/cate/index).
 */
public class HomeCategory {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String cate_id;
        public String title;
    }
}
