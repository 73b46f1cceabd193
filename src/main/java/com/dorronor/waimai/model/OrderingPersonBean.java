package com.dorronor.waimai.model;

import android.text.TextUtils;

import com.dorronor.waimai.litepal.Commodity;

import java.util.List;

/**
 * The person a cart belongs to. "-1" is the default person of a single-person order; in a
 * multi-person order ("拼单") each person has an id of their own and their own cart rows.
 */
public class OrderingPersonBean {
    private String orderingPersonId;
    private String orderingPersonName;
    private int orderingPersonNumber;//第几位点餐人
    private List<Commodity> commodities;

    public OrderingPersonBean(String orderingPersonId, String orderingPersonName, int orderingPersonNumber) {
        this.orderingPersonId = orderingPersonId;
        this.orderingPersonName = orderingPersonName;
        this.orderingPersonNumber = orderingPersonNumber;
    }

    public String getOrderingPersonId() {
        return orderingPersonId;
    }

    public boolean isMutiPersonOrdering() {
        return !TextUtils.isEmpty(orderingPersonId) && !"-1".equals(orderingPersonId);
    }

    public void setCommodities(List<Commodity> commodities) {
        this.commodities = commodities;
    }
}
