package com.dorronor.mall.model;

/**
 * The spec ("规格") of a product the buyer has chosen.
 */
public class StockInfoBean {
    public String attr_stock_id;
    public String name;
    public String price;
    public String stock;
}
