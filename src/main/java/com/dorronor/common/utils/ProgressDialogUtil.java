package com.dorronor.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.dorronor.waimai.R;

/**
 * The one loading dialog of the app. It is shown over an activity; dismiss closes whichever
 * dialog is showing, whatever context it is given.
 */
public class ProgressDialogUtil {
    private static ProgressDialog sDialog;

    public static void showProgressDialog(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        if (sDialog != null && sDialog.isShowing()) {
            if (sDialog.getOwnerActivity() == activity) {
                return;
            }
            dismiss(context);
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setOwnerActivity(activity);
        sDialog.setMessage(activity.getString(R.string.加载中));
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void dismiss(Context context) {
        if (sDialog == null) {
            return;
        }
        Activity owner = sDialog.getOwnerActivity();
        // A destroyed activity has already taken its windows away.
        if (sDialog.isShowing() && owner != null && !owner.isDestroyed()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
