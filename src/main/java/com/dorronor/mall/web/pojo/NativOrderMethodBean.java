package com.dorronor.mall.web.pojo;

/**
 * An operation on a mall order from a web page (JHAPP.mallOrderOperation): order_function is
 * "show_code", "pay", "share" or "confirm", with the order's fields in params.
 */
public class NativOrderMethodBean {
    public String order_function;
    public Params params;

    public static class Params {
        public String order_id;
        public String order_amount;
        public String order_status;
        public String order_create_time;
        public String order_end_time;
        public String shop_title;
        public String product_id;
        public String stock_id;
        public String stock_name;
        public String number;
        public String solebuy;
        public String pick_code;
        public String pick_end_time;
        public String from;
        public String log_id;
    }
}
