/*
 * One header (style, image, link) and the recommendation items below it. Each item has its own
 * title, image, description and link.
 */
package com.dorronor.waimai.model;

import java.util.List;

/**
 * Home module "lifetuijian": local-life recommendations under a header image.
 */
public class HomeSameCityInfoRecommend {
    public TitleBean title;
    public List<ItemsBean> items;

    public static class TitleBean {
        public String style;
        public String photo;
        public String advlink;
    }

    public static class ItemsBean {
        public String title;
        public String photo;
        public String desc;
        public String link;
    }
}
