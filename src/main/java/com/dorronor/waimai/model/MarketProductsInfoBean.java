package com.dorronor.waimai.model;

/**
 * A category of a supermarket shop as the server sends it.
 */
public class MarketProductsInfoBean {
    public String cate_id;
    public String parent_id;
    public String title;
    public String shop_id;
}
