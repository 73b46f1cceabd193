package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.common.activity.Login2Activity;
import com.dorronor.waimai.MyApplication;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * The error code of a reply whose session token is missing or expired.
     */
    private static final String ERROR_LOGIN_EXPIRED = "101";

    /**
     * The intent that opens the login screen.
     */
    public static Intent getLoginIntent(Context context) {
        return new Intent(context, Login2Activity.class);
    }

    /**
     * A number from server text; null, empty or unreadable text gives 0.
     */
    public static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An int from server text ("3" or "3.0"); null, empty or unreadable text gives 0.
     */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) parseDouble(value);
        }
    }

    /**
     * A long from server text; null, empty or unreadable text gives 0.
     */
    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(value);
        }
    }

    /**
     * A colour from server text, with or without the leading '#' ("FF5500", "#FF5500"); empty or
     * unreadable text gives black.
     */
    public static int parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.BLACK;
        }
        String color = value.trim();
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public static void LoadStrPicture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads the picture cut to a circle (avatars).
     */
    public static void LoadCirclePicture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void platformPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A white status bar with dark text and icons (Android 6 and later).
     */
    public static void setStatusBarTextColor(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Writes the stack trace to files/crash/crash-<time>.log in the app's storage.
     */
    public static void saveCrashInfo2File(Throwable throwable) {
        Context context = MyApplication.getContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "crash-" + time + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            writer.println(time);
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo2File: " + e.getMessage());
        }
    }

    /**
     * Called with the error code of a failed reply. When the code says the session is no longer
     * valid, the stored login is cleared and the login screen is opened.
     */
    public static void exit(Activity activity, String errorCode) {
        if (!ERROR_LOGIN_EXPIRED.equals(errorCode)) {
            return;
        }
        Api.TOKEN = "";
        Hawk.delete("user");
        Hawk.delete("user_token");
        if (activity != null) {
            activity.startActivity(getLoginIntent(activity));
        }
    }
}
