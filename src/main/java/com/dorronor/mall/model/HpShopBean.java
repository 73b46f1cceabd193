package com.dorronor.mall.model;

/**
 * Home module "shop": from "all" lists mall shops, anything else takeaway shops; youhui is the
 * row style of the takeaway list (detail or short).
 */
public class HpShopBean {
    public String from;
    public String youhui;
}
