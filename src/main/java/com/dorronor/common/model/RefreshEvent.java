package com.dorronor.common.model;

/**
 * An EventBus message that asks the screens waiting for it to refresh; "weixin_pay_success" is
 * posted when WeChat reports a payment as paid.
 */
public class RefreshEvent {
    private final String mMsg;

    public RefreshEvent(String msg) {
        this.mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
