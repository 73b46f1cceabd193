package com.dorronor.waimai.model;

/**
 * Reply of magic/privacy: the links of the user agreement and the privacy policy, and the title of the dialog that
 * asks to agree to them.
 */
public class AppProtocolMode {
    public String error;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String protocol;
        public String privacy_policy;
        public String privacy_protocol;
    }
}
