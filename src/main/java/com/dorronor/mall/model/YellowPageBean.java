package com.dorronor.mall.model;

/**
 * A mall shop's yellow page (mall/shop/detail): the shop, the goods it recommends and its rush-buy
 * goods.
 */
public class YellowPageBean {
    public SearchProductBean.ItemsBean detail;
    public YpRecommendBean recommend;
    public YpRushBuyBean rush_buy;
}
