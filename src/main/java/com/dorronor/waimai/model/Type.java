package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

/**
 * A category of the shop menu's left list. typeId is its index in that list; cate_id "hot" and
 * "must" mark the hot-sale and must-buy categories.
 */
public class Type {
    public int typeId;
    public Data_WaiMai_ShopDetail.ItemsEntity itemsEntity;

    public Type(int typeId, Data_WaiMai_ShopDetail.ItemsEntity itemsEntity) {
        this.typeId = typeId;
        this.itemsEntity = itemsEntity;
    }
}
