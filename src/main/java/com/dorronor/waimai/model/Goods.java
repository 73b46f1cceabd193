/*
 * One cart entry. It holds the product's identity (product_id with its spec, productId alone,
 * spec_id), display fields, prices as strings, stock, the count in the cart and the shop-detail
 * entity it came from. Most fields are public and also have accessors. The four-argument
 * constructor sets only the entity, productId, title and list position. product_id, count and
 * prices must be set afterwards.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

import java.util.List;

/**
 * A product (or one spec of it) as it is put into the cart. product_id is "productId:specId"
 * ("123:0" without a spec), productId the product's own id.
 */
public class Goods {
    public String shop_id;
    public String product_id;
    public String productId;
    public String spec_id;
    /**
     * name and title are separate fields: the constructor fills only title, and name is set only
     * through setName.
     */
    public String name;
    public String title;
    public String logo;
    public String unit;
    /**
     * Prices are strings, so callers must parse them before doing any arithmetic.
     */
    public String price;
    public String pagePrice;//包装费
    public String oldprice;
    public String diffprice;
    public String is_spec;
    public String is_discount;
    public String typeId;//所属分类id, 逗号分隔
    public int sale_sku;//库存
    /**
     * count starts at 0 with both constructors, and it has no setter here.
     */
    public int count;
    /**
     * Place of the goods in the list that shows them; -1 when they have none.
     */
    public int position = -1;
    /**
     * Public, and also set by the constructor or setProductsEntity.
     */
    public Data_WaiMai_ShopDetail.DetailEntity productsEntity;
    private String is_must;
    private String shop_name;
    private String cate_id;
    /**
     * cat_id and cate_id are distinct fields with their own accessors; neither is derived from the
     * other.
     */
    private String cat_id;
    /**
     * setAttrs stores the given list itself, without copying it.
     */
    private List<Data_WaiMai_ShopDetail.DetailEntity.AttrGroup> attrs;

    /**
     * Leaves every field null or zero except position, which stays -1.
     */
    public Goods() {
    }

    /**
     * Builds goods for a list row. product_id ("id:spec") is not derived from productId here and
     * must be set separately.
     */
    public Goods(Data_WaiMai_ShopDetail.DetailEntity productsEntity, String productId, String title, int position) {
        this.productsEntity = productsEntity;
        this.productId = productId;
        this.title = title;
        this.position = position;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPagePrice(String pagePrice) {
        this.pagePrice = pagePrice;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getDiffprice() {
        return diffprice;
    }

    public void setDiffprice(String diffprice) {
        this.diffprice = diffprice;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setSale_sku(int sale_sku) {
        this.sale_sku = sale_sku;
    }

    public void setProductsEntity(Data_WaiMai_ShopDetail.DetailEntity productsEntity) {
        this.productsEntity = productsEntity;
    }

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public List<Data_WaiMai_ShopDetail.DetailEntity.AttrGroup> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<Data_WaiMai_ShopDetail.DetailEntity.AttrGroup> attrs) {
        this.attrs = attrs;
    }
}
