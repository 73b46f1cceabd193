package com.branora.waimai.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal entity; each private field is stored as a column, and rows are read and written through
 * DataSupport.
 */
public class Commodity extends DataSupport {
    //商品的主键Id
    private String commodity_id;
    private String attr_name;//属性名称

    public String getCommodity_id() {
        return commodity_id;
    }

    public void setCommodity_id(String commodity_id) {
        this.commodity_id = commodity_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    //商品所属的类别id
    private String typeId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    //商品的总价格
    private double totalAmount;

    /**
     * Boxes a primitive field, so this never returns null and gives 0.0 until set; the same holds
     * for the other Double getters.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    /**
     * LitePal skips fields holding their Java default on update, so setting 0.0 through update
     * needs setToDefault on the column.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    //商品的总包装费
    private double totalPackagePrice;

    public Double getTotalPackagePrice() {
        return totalPackagePrice;
    }

    public void setTotalPackagePrice(double totalPackagePrice) {
        this.totalPackagePrice = totalPackagePrice;
    }

    //商品所属的店铺id
    private String shop_id;
    private String spec_id;
    private String product_id;//产品id
    /**
     * Price is kept as text while package_price is a double, so callers must parse it before any
     * arithmetic.
     */
    private String price;//商品价格
    private double package_price;//包装费
    private String shopcart_name;//商品的名称
    private String spec_name;//商品的规格
    private String spec_photo;//商品的图片
    private String is_spec;//是否有规格

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Double getPackage_price() {
        return package_price;
    }

    public void setPackage_price(double package_price) {
        this.package_price = package_price;
    }

    public String getShopcart_name() {
        return shopcart_name;
    }

    public void setShopcart_name(String shopcart_name) {
        this.shopcart_name = shopcart_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getSpec_photo() {
        return spec_photo;
    }

    public void setSpec_photo(String spec_photo) {
        this.spec_photo = spec_photo;
    }

    public String getIs_spec() {
        return is_spec;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    private int sale_sku;

    public int getSale_sku() {
        return sale_sku;
    }

    public void setSale_sku(int sale_sku) {
        this.sale_sku = sale_sku;
    }

    //商品的数量
    private int count;

    public int getCount() {
        return count;
    }

    /**
     * Like the double fields, an update that sets count to 0 is skipped by LitePal unless
     * setToDefault("count") is used.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
