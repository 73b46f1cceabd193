package com.dorronor.common.model;

/**
 * The WeChat user a login was authorised for, kept until the phone is bound.
 */
public class WeChatLoginBean {
    public String openid;
    public String unionid;
    public String name;
    public String imageUrl;
}
