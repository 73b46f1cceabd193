package com.dorronor.mall.model;

/**
 * Title image of a goods module: shown when style is "show".
 */
public class HpTitleBean {
    public String style;
    public String photo;
}
