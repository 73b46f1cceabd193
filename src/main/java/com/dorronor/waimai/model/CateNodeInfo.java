package com.dorronor.waimai.model;

/**
 * A category of a supermarket shop's product list.
 */
public class CateNodeInfo {
    public String cate_id;
    public String parent_id;
    public String title;
    public String shop_id;
}
