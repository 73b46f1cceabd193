package com.dorronor.common.model;

import java.util.List;

/**
 * Home module "newstuijian": a news marquee with a title image; advlink is the "more" arrow's
 * link and each item routes its own link.
 */
public class HpNewsRecommend {
    public String advlink;
    public TitleBean title;
    public List<ItemsBean> items;

    public static class TitleBean {
        public String photo;
    }

    public static class ItemsBean {
        public String title;
        public String link;
    }
}
