package com.dorronor.waimai.model;

/**
 * EventBus event carrying a code and a value, e.g. ("loginSuccess", WeChat auth code).
 */
public class DataMessageEvent {
    public String code;
    public Object data;

    public DataMessageEvent(String code, Object data) {
        this.code = code;
        this.data = data;
    }
}
