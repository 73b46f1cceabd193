package com.dorronor.mall.model;

import com.dorronor.waimai.model.ShopItems;

import java.util.List;

/**
 * Home module "waimai_shop": recommended takeaway shops; youhui is the row style.
 */
public class HpRecommendShop {
    public String youhui;
    public List<ShopItems> items;
}
