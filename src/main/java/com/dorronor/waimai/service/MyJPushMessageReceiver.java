/*
 * Logs each notification arrival from the push library after passing it on to the default
 * handling.
 */
package com.dorronor.waimai.service;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "jyw";

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Calling super keeps the library's own processing.
        super.onNotifyMessageArrived(context, message);
        Log.d(TAG, "onNotifyMessageArrived: 收到一条通知");
    }
}
