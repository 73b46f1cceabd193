package com.dorronor.mall.web.pojo;

/**
 * The goods a web page opens (JHAPP.appNativePushToProductDetail); true_type picks the detail
 * screen: "0"/"1" rush buy or plain, "2" bargain, "3" group buy.
 */
public class GoodsInfoBean {
    public String product_id;
    public String true_type;
}
