package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

/**
 * Home module "product": the goods panel; button "hide" hides the buy button, defaultX (JSON
 * "default") "middle" shows cards, anything else rows.
 */
public class HpGoodsBean {
    public String button;
    @SerializedName("default")
    public String defaultX;
    @SerializedName("new")
    public HpNewTypeBean newX;
}
