package com.dorronor.mall.model;

import java.util.List;

/**
 * A page of mall shops and the mall categories (list item "mall" and mall/shop/items).
 */
public class ShopListBean {
    public List<ItemsBean> items;
    public List<CateItemsBean> cate_items;

    public static class ItemsBean {
        public String shop_id;
        public String title;
        public String logo;
        public String avg_score;
        public String juli_label;
    }

    public static class CateItemsBean {
        public String cate_id;
        public String title;
    }
}
