package com.dorronor.common.model;

/**
 * A category tab.
 */
public class CateInfoBean {
    public String cate_id;
    public String title;
}
