package com.dorronor.common.model;

import java.util.List;

/**
 * One order of the orders tab, as client/order/index lists it. type is "waimai", "paotui",
 * "mall" or "dinein"; actions names the buttons the row offers.
 */
public class CommonOrderItemBean {
    public String type;
    public String order_id;
    public String from;
    public String order_status;
    public String order_status_label;
    public List<String> actions;
    public String amount;
    public String pei_amount;
    /**
     * Last moment to pay, in milliseconds.
     */
    public long endPayTime;
    public String pay_ltime;
    public String dateline;
    public String time;
    public String shop_id;
    public String shop_title;
    public String shop_logo;
    public String phone;
    public String product_name;
    public String number;
    public String stock_name;
    public String pick_end_time;
    public String pick_code;
    public String comment_id;
    public String pei_type;
    public String spend_number;
    public String jifen_total;
    public String link;
    public String refund_url;
    public LinkUrls link_urls;
    public List<Products> products;

    /**
     * The web pages of a mall order.
     */
    public static class LinkUrls {
        public String order_detail;
        public String cut_detail;
        public String tuikuan;
        public String tuikuan_info;
        public String pingjia;
        public String cha_pingjia;
    }

    /**
     * A group of the order's products.
     */
    public static class Products {
        public List<ProductModle> product;
    }
}
