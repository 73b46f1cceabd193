package com.dorronor.mall.model;

import android.graphics.Bitmap;

/**
 * The bargain ("砍价") share information of a mall order (mall/order/cut_share_info), with the QR
 * code of its share link made on the client.
 */
public class CutShareInfo {
    public String photo;
    public String title;
    public String price;
    public String share_link;
    public UserInfo userinfo;
    public ShareInfoBean share_info;
    public transient Bitmap qrBitmap;

    public static class UserInfo {
        public String face;
        public String nickname;
        public String cut_price;
    }
}
