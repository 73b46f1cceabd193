package com.dorronor.mall.model;

/**
 * What a share of a group-buy or bargain poster sends: title, text, page link and picture.
 */
public class ShareInfoBean {
    public String title;
    public String desc;
    public String link;
    public String photo;
}
