package com.dorronor.common.model;

/**
 * Receives the WeChat user once the auth code has been exchanged for it.
 */
public class WxUserInfoCallback {

    public void onSuccess(WxUserInfo wxUserInfo) {
    }
}
