package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home module "activity": picture blocks in the styles stA..stI (JSON "default").
 */
public class HpActivityBean {
    @SerializedName("default")
    public String defaultX;
    public TitleBean title;
    public String background_color;
    public List<ContentBean> content;

    public static class TitleBean {
        public String banner;
        public String advlink;
    }

    public static class ContentBean {
        public String banner;
        public String advlink;
    }
}
