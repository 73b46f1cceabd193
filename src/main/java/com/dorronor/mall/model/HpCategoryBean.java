package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home module "cate": category icons paged four (8 a page) or five (10 a page) across.
 */
public class HpCategoryBean {
    @SerializedName("default")
    public String defaultX;
    public String background_color;
    public List<ContentBean> content;

    public static class ContentBean {
        public String title;
        public String photo;
        public String advlink;
    }
}
