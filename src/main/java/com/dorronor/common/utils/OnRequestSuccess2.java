package com.dorronor.common.utils;

/**
 * Callback of HttpUtils.postUrlWithParams. The reply is parsed into the type argument of the
 * subclass (new OnRequestSuccess2<X>(){}); onSuccess runs on the main thread.
 */
public class OnRequestSuccess2<T> {

    public void onSuccess(String url, T data) {
    }
}
