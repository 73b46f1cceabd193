package com.dorronor.common.utils;

import android.util.Log;

/**
 * Callback of HttpUtils.postUrlWithBaseResponse. The reply is parsed into the type argument of
 * the subclass, so it is used as an anonymous or named subclass: new OnRequestSuccess<BaseResponse<X>>(){}.
 * Both methods run on the main thread.
 */
public class OnRequestSuccess<T> {

    public void onSuccess(String url, T data) {
    }

    /**
     * Network failure, an unreadable reply, or a reply whose error is not 0 (the exception's
     * message is then the server's message).
     */
    public void onFailure(Exception e) {
        Log.e("OnRequestSuccess", "request failed: " + (e == null ? "" : e.getMessage()));
    }
}
