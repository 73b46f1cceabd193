package com.dorronor.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorronor.waimai.MyApplication;

/**
 * Short toasts on the application context; calls from other threads are moved to the main
 * thread.
 */
public class ToastUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(() -> Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(int resId) {
        show(MyApplication.getContext().getString(resId));
    }
}
