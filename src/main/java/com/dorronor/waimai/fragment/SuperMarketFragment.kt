/*
 * Holds helpers for the market product list: mapping a shop product and a category bean into the
 * list's model types, and limiting clicks in a tag layout.
 */
package com.dorronor.waimai.fragment

import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MarketProductsInfoBean
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Copies a shop product into a Goods row under the given category title; product_id gains a ":0"
 * suffix matching spec_id "0", while productId keeps the raw id, e.g. "12" becomes "12:0".
 */
fun convertProductForMarket(
    product: Data_WaiMai_ShopDetail.DetailEntity,
    cateTitle: String,
    shopName: String?
): Goods =
    Goods(product, product.product_id, cateTitle, -1).apply {
        this.is_spec = product.is_spec
        this.price = product.price
        this.product_id = product.product_id + ":0"
        this.productId = product.product_id
        this.sale_sku = product.sale_sku
        this.shop_id = product.shop_id
        this.spec_id = "0"
        this.pagePrice = product.package_price
        this.name = product.title
        this.title = cateTitle
        this.logo = product.photo
        this.typeId = product.cate_str
        this.is_must = product.is_must
        this.shop_name = shopName
        this.is_discount = product.is_discount
        this.oldprice = product.oldprice
        this.cate_id = product.cate_id
        this.cat_id = product.cat_id
        this.unit = product.unit
    }

fun MarketProductsInfoBean.convertCate():CateNodeInfo = this.let {
    CateNodeInfo().apply {
        cate_id = it.cate_id
        parent_id = it.parent_id
        title = it.title
        shop_id = it.shop_id
    }
}

/**
 * Every child except the one at position becomes clickable; a position outside 0 until childCount
 * leaves all children clickable.
 */
fun TagFlowLayout.interceptClickEvent(position:Int){
    for (i in 0 until childCount){
        getChildAt(i).isClickable = i != position
    }
}
