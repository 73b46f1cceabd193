package com.dorronor.common.model;

import java.util.List;

/**
 * The data of client/order/index: one page of orders.
 */
public class CommonOrderListBean {
    public List<CommonOrderItemBean> items;
    public String total_count;
    public String page;
}
