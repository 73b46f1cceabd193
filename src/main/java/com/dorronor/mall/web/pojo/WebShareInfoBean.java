package com.dorronor.mall.web.pojo;

/**
 * What a web page asks to share (JHAPP.appNativeShareInfo).
 */
public class WebShareInfoBean {
    public String imgUrl;
    public String title;
    public String desc;
    public String link;
}
