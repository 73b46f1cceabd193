package com.dorronor.common.utils;

import android.util.Log;

/**
 * Debug log of the cart and shop parts, under one tag.
 */
public class LogUtil {
    private static final String TAG = "waimai";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
