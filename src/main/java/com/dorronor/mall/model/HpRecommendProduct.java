/*
 * Holds the takeaway recommend module. Each product carries its ids, prices, labels and discount
 * flags, plus a nested ShopBean with the shop's freight data and delivery type. Every numeric
 * value arrives as a string.
 */
package com.dorronor.mall.model;

import com.dorronor.waimai.overlay.PeiTypeBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home module "waimai_product": recommended takeaway goods with their shop; defaultX (JSON
 * "default") "one" selects the top layout.
 */
public class HpRecommendProduct {
    @SerializedName("default")
    public String defaultX;
    public List<RecommendProductBean> items;

    public static class RecommendProductBean {
        public String product_id;
        /**
         * shop_id sits on the product because the nested ShopBean carries no id of its own.
         */
        public String shop_id;
        public String title;
        public String photo;
        public String sales;
        public String good;
        public String disclabel;
        public String quotalabel;
        public String price;
        public String oldprice;
        public String is_discount;
        public String huodong_id;
        public ShopBean shop;
    }

    public static class ShopBean {
        public String title;
        public String freight;
        public String is_reduce_pei;
        public String reduceEd_freight;
        public PeiTypeBean peiType;

        /**
         * A plain getter; the other fields of these models are read directly.
         */
        public PeiTypeBean getPeiType() {
            return peiType;
        }
    }
}
