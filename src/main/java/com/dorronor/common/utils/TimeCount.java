/*
 * Counts down a verification-code wait on a TextView: each tick shows the seconds left and keeps
 * the view disabled, and the finish re-enables it with retry text.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.branora.waimai.R;
import com.dorronor.waimai.MyApplication;

import java.util.Locale;

//验证码计时器
public class TimeCount extends CountDownTimer {
    TextView getValidate;
    Context context;


    public TimeCount(long millisInFuture, long countDownInterval,TextView getValidate,Context context) {
        super(millisInFuture, countDownInterval);
        this.getValidate = getValidate;
        this.context=context;
    }

    @Override
    public void onFinish() {
        getValidate.setText(MyApplication.getContext().getString(R.string.重新获取));
        getValidate.setEnabled(true);
    }

    @Override
    public void onTick(long duration) {

        // Whole seconds are truncated, so 59999 ms left shows 59; the n秒 resource must hold a
        // numeric format placeholder for this value.
        getValidate.setText(String.format(Locale.CHINA,MyApplication.getContext().getString(R.string.n秒), duration / 1000));
        getValidate.setEnabled(false);
    }
}
