/*
 * Holds one shopping-cart line as a LitePal row: the product, spec and shop it belongs to, unit
 * and package prices, quantity, promotion fields and the chosen attributes as JSON. Apart from
 * copy(), every method only reads or writes a single field. Prices come in two forms: price is a
 * String, while package, total and promotion amounts are doubles. copy() clones every field into a
 * fresh instance, so a line can be duplicated without touching the stored row.
 */
package com.dorronor.waimai.litepal;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets LitePal map each non-static field to a column and supplies save() and
 * the related persistence calls.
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
     * Boxes the primitive field, so the result is never null; it is 0.0 until setTotalAmount runs.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Accepts a primitive double, so handing it a null Double throws NullPointerException during
     * unboxing; the other double setters behave the same way.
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
     * Stored as text, unlike package_price, so any arithmetic needs a parse first, and a null or
     * empty value fails to parse.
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

    /**
     * Never null, for the same reason as getTotalAmount: the backing field is a primitive.
     */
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

    /**
     * An int field, so an unset count reads as 0 rather than null.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private String is_must;//是否必选商品 "1"
    private String is_discount;//是否营销活动商品 "1"
    private double oldprice;//原价
    private double diffprice;//原价与营销价的差价
    private String orderingPersonId;//点餐人id, "-1" 为默认点餐人
    private String cate_id;
    private String cat_id;
    private String attrsJson;//所选属性 (List<AttrGroup> 的 JSON)

    /**
     * Line totals after the promotion limit, set by SaveCommodityUtils.caculateDiscountedPrice.
     */
    private double totalPrice;
    private double oldTotalPrice;

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    /**
     * Returns a primitive, unlike getTotalPrice and getPackage_price, which return Double; both
     * give 0.0 for an unset field.
     */
    public double getOldprice() {
        return oldprice;
    }

    public void setOldprice(double oldprice) {
        this.oldprice = oldprice;
    }

    public double getDiffprice() {
        return diffprice;
    }

    public void setDiffprice(double diffprice) {
        this.diffprice = diffprice;
    }

    public String getOrderingPersonId() {
        return orderingPersonId;
    }

    public void setOrderingPersonId(String orderingPersonId) {
        this.orderingPersonId = orderingPersonId;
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

    public String getAttrsJson() {
        return attrsJson;
    }

    public void setAttrsJson(String attrsJson) {
        this.attrsJson = attrsJson;
    }

    /**
     * Boxed from the primitive field, so it is never null even before the promotion calculation
     * has set it.
     */
    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getOldTotalPrice() {
        return oldTotalPrice;
    }

    public void setOldTotalPrice(double oldTotalPrice) {
        this.oldTotalPrice = oldTotalPrice;
    }

    /**
     * A new, unsaved Commodity with the same values, so save() inserts it as a new row.
     */
    public Commodity copy() {
        // Starts from the no-arg constructor, so no saved-row state from this object is carried
        // over to the copy.
        Commodity commodity = new Commodity();
        // Strings are shared by reference; because String is immutable, setting a field on either
        // object later replaces only that object's reference and leaves the other unchanged.
        commodity.commodity_id = commodity_id;
        commodity.attr_name = attr_name;
        commodity.typeId = typeId;
        commodity.totalAmount = totalAmount;
        commodity.totalPackagePrice = totalPackagePrice;
        commodity.shop_id = shop_id;
        commodity.spec_id = spec_id;
        commodity.product_id = product_id;
        commodity.price = price;
        commodity.package_price = package_price;
        commodity.shopcart_name = shopcart_name;
        commodity.spec_name = spec_name;
        commodity.spec_photo = spec_photo;
        commodity.is_spec = is_spec;
        commodity.sale_sku = sale_sku;
        // The quantity is copied unchanged; callers that want a different count on the duplicate
        // set it afterwards.
        commodity.count = count;
        commodity.is_must = is_must;
        commodity.is_discount = is_discount;
        commodity.oldprice = oldprice;
        commodity.diffprice = diffprice;
        commodity.orderingPersonId = orderingPersonId;
        commodity.cate_id = cate_id;
        commodity.cat_id = cat_id;
        commodity.attrsJson = attrsJson;
        // Both totals are copied as they are and nothing here recomputes them, so after changing
        // count or price on the copy they still hold the source's values.
        commodity.totalPrice = totalPrice;
        commodity.oldTotalPrice = oldTotalPrice;
        return commodity;
    }
}
