package com.dorronor.waimai.model;

import com.dorronor.common.model.HomeCategoryTag;

import java.util.List;

/**
 * A page of takeaway shops and the tag strip above them (list item "waimai" and
 * client/waimai/shop/shoplist).
 */
public class HomeShopItems {
    public List<ShopItems> items;
    public List<HomeCategoryTag> tags;
}
