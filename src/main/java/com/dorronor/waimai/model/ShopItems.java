/*
 * Read-only shop row: every field is private and has a getter but no setter, so values come only
 * from the data the object is built from. Flags such as yyst, is_distance, is_new and is_ziti are
 * strings, not booleans. The nested HuodongBean and TagInfoBean, and PeiTypeBean, hold the
 * activity lines, logo tag images and delivery tag.
 */
package com.dorronor.waimai.model;

import com.dorronor.waimai.overlay.PeiTypeBean;

import java.util.List;

/**
 * A row of a shop list (client/waimai/shop/shoplist, home modules).
 */
public class ShopItems {
    private String shop_id;
    private String title;
    private String logo;
    private String avg_score;
    private String orders;//已售单数
    private String yyst;//"0" 打烊
    private String is_distance;//"1" 超出配送范围
    /**
     * tips_label is stored as text, as received.
     */
    private String tips_label;
    private PeiTypeBean peiType;
    private String is_new;
    private TagInfoBean tag_info;
    /**
     * Has the same shape as tag_info; both are TagInfoBean holding one photo.
     */
    private TagInfoBean huodong_tag_info;
    /**
     * min_amount, freight and reduceEd_freight are strings as received; nothing here parses or
     * compares them.
     */
    private String min_amount;
    private String is_reduce_pei;//"1" 减配送费
    private String reduceEd_freight;
    private String freight;
    private String pei_time;//"0" 定时配送
    private String juli_label;
    /**
     * getHuodong returns the stored list itself, or null if none was set.
     */
    private List<HuodongBean> huodong;
    private String is_ziti;
    private String is_refund;

    public String getShop_id() {
        return shop_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public String getOrders() {
        return orders;
    }

    public String getYyst() {
        return yyst;
    }

    public String getIs_distance() {
        return is_distance;
    }

    public String getTips_label() {
        return tips_label;
    }

    public PeiTypeBean getPeiType() {
        return peiType;
    }

    public String getIs_new() {
        return is_new;
    }

    public TagInfoBean getTag_info() {
        return tag_info;
    }

    public TagInfoBean getHuodong_tag_info() {
        return huodong_tag_info;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getIs_reduce_pei() {
        return is_reduce_pei;
    }

    public String getReduceEd_freight() {
        return reduceEd_freight;
    }

    public String getFreight() {
        return freight;
    }

    public String getPei_time() {
        return pei_time;
    }

    public String getJuli_label() {
        return juli_label;
    }

    public List<HuodongBean> getHuodong() {
        return huodong;
    }

    public String getIs_ziti() {
        return is_ziti;
    }

    public String getIs_refund() {
        return is_refund;
    }

    /**
     * 活动; color is a hex colour without '#'
     */
    public static class HuodongBean {
        private String word;
        /**
         * Color.parseColor needs the '#', so callers must add it first. For example, "FF5A00"
         * becomes "#FF5A00".
         */
        private String color;
        private String title;

        public String getWord() {
            return word;
        }

        public String getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Tag image shown on the shop's logo.
     */
    public static class TagInfoBean {
        private String photo;

        public String getPhoto() {
            return photo;
        }
    }
}
