/*
 * A Dialog whose positive handler reads positiveListener at tap time, so the listener can be set
 * or changed after show; the negative view only closes the dialog.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branora.waimai.R;

/**
 * A message dialog with a positive and an optional negative button. Either button closes it; the
 * positive one then runs its listener.
 */
public class TipDialog2 extends Dialog {
    private final TextView tvMessage;
    private final TextView tvNegative;
    private final TextView tvPositive;
    private View.OnClickListener positiveListener;

    public TipDialog2(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_layout);
        tvMessage = findViewById(R.id.tv_tip_message);
        tvNegative = findViewById(R.id.tv_tip_false);
        tvPositive = findViewById(R.id.tv_tip_true);
        tvNegative.setOnClickListener(v -> dismiss());
        tvPositive.setOnClickListener(v -> {
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
    }

    /**
     * Both arguments are string resource ids, passed to setText(int).
     */
    public void setButtonText(int negativeText, int positiveText) {
        tvNegative.setText(negativeText);
        tvPositive.setText(positiveText);
    }

    public void showNegative(boolean show) {
        // GONE removes the negative view from the layout rather than leaving an empty gap.
        tvNegative.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * A null listener leaves the positive view only closing the dialog.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }
}
