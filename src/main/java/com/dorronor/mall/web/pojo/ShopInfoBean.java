package com.dorronor.mall.web.pojo;

/**
 * The shop a web page opens (JHAPP.appNativePushToShopYellowPage / appNativePushToShopHomePage).
 */
public class ShopInfoBean {
    public String shop_id;
}
