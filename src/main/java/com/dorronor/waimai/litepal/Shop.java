package com.dorronor.waimai.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal entity: one row per shop that has goods in the cart (SaveCommodityUtils.addShopInfo).
 */
public class Shop extends DataSupport {
    private String shop_id;//店铺id
    private String shop_name;//店铺名称

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
