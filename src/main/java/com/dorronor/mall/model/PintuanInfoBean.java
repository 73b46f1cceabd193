package com.dorronor.mall.model;

import java.util.List;

/**
 * Group-buy ("拼团") information of a product (mall/product/pintuan_detail): in_activity "1" while
 * the group-buy runs; share_uid: the user of the share it was opened from (absent for none).
 * PintuanGroupInfo is an open group a buyer can join; need: the places still open.
 */
public class PintuanInfoBean {
    public String shop_id;
    public String title;
    public String photo;
    public String huodong_price;
    public String min_price;
    public String max_price;
    public String in_activity;
    public Integer share_uid;
    public List<StockInfoBean> stocks;
    public List<PintuanGroupInfo> groups;
    public GoodsDetailShareBean share;

    public static class PintuanGroupInfo {
        public String group_id;
        public String nickname;
        public String need;
        public List<String> faces;
    }
}
