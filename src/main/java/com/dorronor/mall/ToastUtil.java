package com.dorronor.mall;

import android.content.pm.ApplicationInfo;

import com.dorronor.waimai.MyApplication;

/**
 * Toasts of the mall pages. debugShow only shows in a debuggable build.
 */
public class ToastUtil {

    public static void show(String msg) {
        com.dorronor.common.utils.ToastUtil.show(msg);
    }

    public static void debugShow(int resId) {
        if ((MyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            com.dorronor.common.utils.ToastUtil.show(resId);
        }
    }
}
