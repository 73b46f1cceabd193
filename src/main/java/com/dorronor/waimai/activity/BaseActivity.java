/*
 * Base class for the app's screens: onCreate styles the window, fixes portrait orientation,
 * registers the activity with ActivityCollector and then builds the screen through onCrash, which
 * calls the subclass's initView and then initData. onDestroy reverses this by cancelling OkGo
 * requests tagged with the activity and unregistering it. Runtime permissions are requested on the
 * current top activity with request code 1, and the result is sent to a single stored
 * PermissionListener. When permissions stay denied, showMissingPermissionDialog lets the user open
 * the app settings or close the screen.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.dorronor.common.listener.PermissionListener;
import com.dorronor.common.utils.ActivityCollector;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.JumpPermissionManagement;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract void initData();

    protected abstract void initView();

    /**
     * Static key shared by subclasses, presumably for passing an order id between screens.
     */
    public static String ORDER_ID = "ORDER_ID";
    /**
     * Set to true once the user is sent to the app settings; nothing in this class resets it.
     */
    public boolean toSet = false;

    private boolean isAndroidTV() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The decor view is styled before super.onCreate so the flags apply from the first layout.
        View view = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        view.setFitsSystemWindows(true);
        view.setSystemUiVisibility(option);

        if (isAndroidTV()) {
            // A window feature can only be requested before content is added, which is why this
            // comes ahead of super.onCreate and initView.
            requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        }

        Utils.setStatusBarTextColor(getWindow());
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this);
        onCrash();
    }

    public void onCrash() {
        // The push registration id is read first so initView and initData can use
        // Api.REGISTRATION_ID.
        Api.REGISTRATION_ID = JPushInterface.getRegistrationID(this);
        try {
            // If initView throws, initData is skipped; the exception shows a toast and is written
            // to a crash file instead of closing the app.
            initView();

            initData();
        } catch (Exception e) {
            ToastUtil.show(getString(R.string.应用出现异常));
            Utils.saveCrashInfo2File(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //保证在ondestory中取消的
        OkGo.getInstance().cancelTag(this);
        ActivityCollector.removeActivity(this);
    }

    /**
     * 权限监听器
     */
    private PermissionListener mListener;
    /**
     * 处理权限申请的监听
     *
     * @param permissions 权限组
     * @param listener    {@link PermissionListener}
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // Without a top activity the request is dropped and the listener is never called.
        Activity topActivity = ActivityCollector.getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Only the latest listener is kept, also on the top activity that gets the result. An
        // earlier pending request reports to this one.
        this.mListener = listener;
        if (topActivity instanceof BaseActivity) {
            ((BaseActivity) topActivity).mListener = listener;
        }
        // Only permissions not yet granted are requested, so the system dialog lists just the
        // missing ones.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(topActivity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (!permissionList.isEmpty()) {
            // Request code 1 is the value onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(topActivity, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            // All permissions already granted, or an empty array, reports success at once with no
            // system dialog.
            mListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array (an interrupted request), or no stored listener (this activity
            // was recreated or asked for nothing), calls neither onGranted nor onDenied.
            if (grantResults.length > 0 && mListener != null) {

                List<String> deniedPermissions = new ArrayList<>();
                // grantResults is parallel to permissions: for [CAMERA, STORAGE] with [GRANTED,
                // DENIED], onDenied receives [STORAGE].
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];

                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }

                if (deniedPermissions.isEmpty()) {
                    mListener.onGranted();
                } else {
                    mListener.onDenied(deniedPermissions);
                }
            }
        }
    }

    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String appName = getResources().getString(R.string.app_name);
        builder.setTitle(R.string.notifyTitle);
        // The format string takes the app name three times.
        builder.setMessage(String.format(getString(R.string.notifyMsg), appName, appName, appName));

        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // The dialog cannot be dismissed by back or an outside tap, so the user must choose
        // settings or leave the screen.
        builder.setCancelable(false);

        builder.show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        toSet = true;
        // The settings page is opened from the top activity rather than from this one.
        JumpPermissionManagement.GoToSetting(ActivityCollector.getTopActivity());
    }
}
