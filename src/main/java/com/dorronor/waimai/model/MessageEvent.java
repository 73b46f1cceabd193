package com.dorronor.waimai.model;

/**
 * EventBus event carrying a name, e.g. ShopActivity.REFRESH_COMMODITY or "loginSuccess".
 */
public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
