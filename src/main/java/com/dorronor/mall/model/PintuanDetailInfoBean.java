package com.dorronor.mall.model;

/**
 * The group-buy ("拼团") share information of a mall order (mall/order/pintuan_info).
 */
public class PintuanDetailInfoBean {
    public Items items;

    public static class Items {
        public String photo;
        public String title;
        public String huodong_price;
        public String max_price;
        /**
         * The page the QR code leads to; relative links are resolved against Api.ROUTE_URL.
         */
        public String share_link;
        public UserInfo userinfo;
        public ShareInfoBean share_info;
    }

    public static class UserInfo {
        public String face;
        public String nickname;
    }
}
