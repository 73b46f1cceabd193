package com.dorronor.common.model;

/**
 * Reply of WeChat's sns/oauth2/access_token.
 */
public class WxAccessToken {
    public String access_token;
    public String openid;
    public String unionid;
}
