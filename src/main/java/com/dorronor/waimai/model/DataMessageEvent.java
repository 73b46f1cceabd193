package com.dorronor.waimai.model;

/**
 * EventBus event carrying a code and a value, e.g. ("loginSuccess", WeChat auth code).
 */
public class DataMessageEvent {
    public String code;
    public Object date;

    public DataMessageEvent(String code, Object date) {
        this.code = code;
        this.date = date;
    }
}
