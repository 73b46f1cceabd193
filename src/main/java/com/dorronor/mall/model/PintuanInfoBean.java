package com.dorronor.mall.model;

/**
 * Group-buy ("拼团") information of a product: PintuanGroupInfo is an open group a buyer can join.
 */
public class PintuanInfoBean {

    public static class PintuanGroupInfo {
        public String group_id;
    }
}
