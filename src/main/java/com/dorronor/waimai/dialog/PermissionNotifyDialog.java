/*
 * Collects texts and a callback through setters, then builds a new AlertDialog from them each time
 * show is called, so the setters must run before show to take effect. dismiss closes the last
 * dialog shown.
 */
package com.dorronor.waimai.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Explains why a permission is asked for before the system asks: the positive button goes on to
 * the permission request, the negative one to setting the location by hand.
 */
public class PermissionNotifyDialog {

    public interface PermissionNotifyCallback {
        void goGetPermissions();

        void goHandSetLocation();
    }

    private final Context context;
    /**
     * The texts default to empty strings, so an unset one shows as empty.
     */
    private String titleText = "";
    private String describeText = "";
    private String positiveText = "";
    private String negativeText = "";
    private PermissionNotifyCallback callback;
    /**
     * Null until the first show and replaced on every show, so only the latest dialog can be
     * closed through dismiss.
     */
    private AlertDialog dialog;

    public PermissionNotifyDialog(Context context) {
        this.context = context;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setDescribeText(String describeText) {
        this.describeText = describeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPermissionNotifyCallback(PermissionNotifyCallback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setMessage(describeText)
                .setPositiveButton(positiveText, (d, which) -> {
                    d.dismiss();
                    // With no callback set, the button only closes the dialog.
                    if (callback != null) callback.goGetPermissions();
                })
                .setNegativeButton(negativeText, (d, which) -> {
                    d.dismiss();
                    if (callback != null) callback.goHandSetLocation();
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (dialog != null) dialog.dismiss();
    }
}
