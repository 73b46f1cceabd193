package com.dorronor.waimai.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.dorronor.common.utils.Api;
import com.dorronor.mall.activity.WebActivity;

/**
 * The user agreement and privacy policy shown on first start (Api.user_protocol and
 * Api.user_yinsi, links or text from magic/privacy): a tap on one opens it and the dialog stays;
 * "同意" closes the dialog, "不同意" closes the app's screen.
 */
public class MySystemDialogUtils {

    private final Activity activity;

    public MySystemDialogUtils(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null) return;
        String[] documents = {"用户协议", "隐私政策"};
        String[] links = {Api.user_protocol, Api.user_yinsi};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(Api.user_yinsi_protocol) ? "用户协议和隐私政策" : Api.user_yinsi_protocol)
                .setItems(documents, null)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> d.dismiss())
                .setNegativeButton("不同意", (d, which) -> {
                    d.dismiss();
                    activity.finish();
                })
                .show();
        // Set here, not through setItems, whose listener would dismiss the dialog.
        dialog.getListView().setOnItemClickListener((list, view, which, id) -> {
            if (!TextUtils.isEmpty(links[which])) {
                activity.startActivity(WebActivity.buildIntentWithoutFlag(activity, links[which]));
            }
        });
    }
}
