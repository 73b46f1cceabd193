package com.dorronor.waimai.model;

/**
 * Reply of magic/get_default_code: the country calling code offered first.
 */
public class PhoneDefPreMode {
    public String error;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String code_code;
        public String title;
    }
}
