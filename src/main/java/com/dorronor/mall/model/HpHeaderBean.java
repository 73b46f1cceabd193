package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

/**
 * Home module "header": the search bar. defaultX (JSON "default") is long_so, short_so or
 * have_weather; so is waimai, mall or life; color is hex without '#'.
 */
public class HpHeaderBean {
    @SerializedName("default")
    public String defaultX;
    public String color;
    public String arrowd;
    public String location;
    public String so_title;
    public String so;
    public String background_color;
    public WeatherBean weather;

    public static class WeatherBean {
        public String icon;
        public String temperature;
        public String title;
        public String indicator;
    }
}
