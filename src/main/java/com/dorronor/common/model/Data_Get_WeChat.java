package com.dorronor.common.model;

/**
 * The data of client/data/get_wechat: WeChat app id and secret, whether WeChat friend pay is on,
 * and the Stripe key.
 */
public class Data_Get_WeChat {
    public DataBean data;

    public static class DataBean {
        public String app_appid;
        public String app_appsecret;
        public String wx_friendpay;
        public String stripe_secret;
    }
}
