/*
 * Wraps a plain Dialog whose four text views are found once, in the constructor. Each setter
 * writes into one of them and returns the same object, so calls can be chained before show. Until
 * setNegativeButton is called the negative view only dismisses, and until setPositiveButton is
 * called the positive view has no click handler at all.
 */
package com.dorronor.waimai.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.branora.waimai.R;

/**
 * A confirm dialog built step by step: title, message, and a positive and a negative button.
 * Either button closes the dialog; the positive one then runs its listener.
 */
public class CallDialog {
    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvPositive;
    private final TextView tvNegative;

    public CallDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_call_layout);
        tvTitle = dialog.findViewById(R.id.tv_call_title);
        tvMessage = dialog.findViewById(R.id.tv_call_message);
        tvPositive = dialog.findViewById(R.id.tv_call_positive);
        tvNegative = dialog.findViewById(R.id.tv_call_negative);
        tvNegative.setOnClickListener(v -> dialog.dismiss());
    }

    public CallDialog setTipTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CallDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    /**
     * Dismisses before calling the listener, so the listener runs with the dialog already closed;
     * a null listener just closes it.
     */
    public CallDialog setPositiveButton(String text, View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Replaces the dismiss-only handler set in the constructor; the given listener, when not null,
     * runs after the dialog closes.
     */
    public CallDialog setNegativeButton(String text, View.OnClickListener listener) {
        tvNegative.setText(text);
        tvNegative.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
