package com.dorronor.common.model;

/**
 * Reply of WeChat's sns/userinfo.
 */
public class WxUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
}
