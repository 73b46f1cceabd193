package com.dorronor.common.listener;

import java.util.List;

/**
 * Result of a runtime permission request (BaseActivity.requestRuntimePermission).
 */
public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
