/*
 * Holds one recommend module as it is parsed: an optional title image, the style, the new badge,
 * the button setting and the goods list. Every value, prices included, arrives as a string.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home module "tuijian": recommended goods in the small, middle or big style (JSON "default").
 */
public class HpRecommendBean {
    public HpTitleBean title;
    /**
     * "default" and "new" are Java keywords, so these fields take other names.
     */
    @SerializedName("default")
    public String defaultX;
    @SerializedName("new")
    public HpNewTypeBean newX;
    public String button;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String price;
        public String huodong_price;
        public String max_price;
        public String huodong_type;
        public String true_type;
        public String is_new;
        public String views;
        public String commission;
    }
}
