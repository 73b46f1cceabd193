/*
 * Checks runtime permissions, asks for location ones through RxPermissions, and points users to
 * the app settings screen with a dialog. requestLocationPermissions records the outcome under the
 * Hawk key LOCATION_PERMISSION_DENIED and then calls one listener method, so other code can read
 * the last result without asking again.
 */
package com.dorronor.waimai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dorronor.common.utils.JumpPermissionManagement;
import com.dorronor.waimai.R;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionUtil {


    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermission(Context context, String permission) {
        // True only when the platform reports the permission as denied for this app; granted gives
        // false.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Stops at the first missing permission; an empty array gives false.
     */
    public static boolean lacksPermissions(Context context,String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示指向性Dialog
     */
    public static void showLocationSettingDialog(final Activity context) {
        String string = context.getString(R.string.location_permission_describe);
        String setting_path = context.getString(R.string.permission_setting_path);
        // The settings-path text is used as a format string with the app name filled in, then
        // appended to the description.
        string += String.format(setting_path, context.getString(R.string.app_name));
        showMissingPermissionDialog(context, context.getString(R.string.温馨提示), string);
    }

    /**
     * 显示消息提示对话框
     */
    public static void showMissingPermissionDialog(final Activity context, String title, String message) {
        // Not cancelable, so back or an outside tap cannot close it; only one of the two buttons
        // does.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)

                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startAppSettings(context);
                    }
                })

                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 启动应用的设置
     */
    private static void startAppSettings(Activity activity) {
        JumpPermissionManagement.GoToSetting(activity);

    }

    /** 权限回调接口 */
    public interface PermissionListener2 {
        /**
         * Called once every permission in the request is granted.
         */
        void onGranted();

        /**
         * Called on a denial the system still lets the app ask about again.
         */
        void onDenied();

        /**
         * Called when the request is refused and no rationale may be shown, as after a
         * never-ask-again choice; the system prompt will not appear again, so
         * showLocationSettingDialog is the route left.
         */
        void onDeniedWithNeverAsk();
    }

    public static void requestLocationPermissions(FragmentActivity activity, String[] permissions, PermissionListener2 listener) {
        new RxPermissions(activity)
                .requestEachCombined(permissions)
                .subscribe(permission -> {
                    // One answer for the whole array: granted only when every permission is.
                    if (permission.granted) {
                        // Stored before the listener runs, so a listener reading the Hawk key sees
                        // this result.
                        Hawk.put("LOCATION_PERMISSION_DENIED", false);
                        listener.onGranted();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        Hawk.put("LOCATION_PERMISSION_DENIED", true);
                        listener.onDenied();
                    } else {
                        Hawk.put("LOCATION_PERMISSION_DENIED", true);
                        listener.onDeniedWithNeverAsk();
                    }
                });
    }
  






}
