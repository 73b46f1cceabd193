package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home module "banner": a looping banner. adminClass (JSON "class") is the height ratio key
 * (p11, p31, p54, p169); banner_lunbo "hide" makes the whole banner route to advlink.
 */
public class HpBannerBean {
    @SerializedName("class")
    public String adminClass;
    public String banner_lunbo;
    public String advlink;
    public String background_color;
    public List<ContentBean> content;

    public static class ContentBean {
        public String banner;
        public String advlink;
    }
}
