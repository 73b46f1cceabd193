package com.dorronor.common.model;

import java.io.Serializable;

/**
 * One product line of an order, as client/order/index lists it. Passed between screens as an
 * intent extra (order again, evaluation), so it is Serializable.
 */
public class ProductModle implements Serializable {
    public String product_id;
    public String product_name;
    public String product_price;
    public String number;
    public String stock_name;
    /**
     * Above 0 for an exchange ("换购") item bought at a discount with the order.
     */
    public String huangou_id;
}
