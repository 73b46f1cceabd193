package com.dorronor.waimai.model;

import java.util.List;

/**
 * Reply of magic/get_code: the country calling codes a phone number may have.
 */
public class PhoneCodePreMode {
    public String error;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        public String code_code;
        public String title;
        public String isdefault;
    }
}
