package com.dorronor.mall.model;

import android.graphics.Bitmap;

/**
 * What the share poster of a goods detail shows, with the QR code of the share link made on the
 * client; share_info: what a share sends, its link the one the QR code holds.
 */
public class GoodsDetailShareBean {
    public Items items;

    public static class Items {
        public String photo;
        public String title;
        public String shop_title;
        public String huodong_type;
        public String huodong_price;
        public String min_price;
        public String max_price;
        public UserInfo userinfo;
        public ShareInfoBean share_info;
        public transient Bitmap qrBitmap;
    }

    public static class UserInfo {
        public String face;
        public String nickname;
    }
}
