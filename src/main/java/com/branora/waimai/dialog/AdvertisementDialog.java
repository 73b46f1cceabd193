/*
 * Dialog that shows one advertisement image taken from a ShopAdware. The constructor stores the
 * context and the ad, and onCreate inflates the layout and binds the views. show plays a
 * one-second pop-in on the root layout and loads the photo. Tapping the image opens
 * WebViewActivity with the ad link. The close button calls dismiss, which plays a slide-out
 * animation and closes the window only when that animation ends or is cancelled.
 */
package com.branora.waimai.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branora.common.dialog.actionsheet.BaseAnimatorSet;
import com.branora.common.dialog.actionsheet.SlideBottomExit;
import com.branora.common.model.ShopAdware;
import com.branora.waimai.MyApplication;
import com.branora.waimai.R;
import com.branora.waimai.activity.WebViewActivity;

public class AdvertisementDialog extends Dialog {


    @BindView(R.id.ll_root_advertisement_dialog)
    LinearLayout mLlRootAdvertisementDialog;
    @BindView(R.id.iv_advertisement_dialog)
    ImageView mIvAdvertisementDialog;
    private ShopAdware mShopAdware;
    private Context mContext;

    public AdvertisementDialog(@NonNull Context context, ShopAdware shopAdware) {
        super(context, R.style.Dialog);
        mContext = context;
        mShopAdware = shopAdware;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advertisement_layout);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        // 设置window属性
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The attributes are written back unchanged.
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so the views are bound before animation and
        // initData use them.
        super.show();
        //开启入场动画
        animation(1000);
        initData();
    }

    @Override
    public void dismiss() {
        // 设置退场动画
        SlideBottomExit exit = new SlideBottomExit();
        if (exit != null) {
            // The real close is deferred to the animation callbacks; closing here at once would
            // cut the slide-out off.
            exit.listener(new BaseAnimatorSet.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    superDismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    superDismiss();
                }
            }).playOn(mLlRootAdvertisementDialog);
        } else {
            superDismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only focus gains reach the superclass; focus loss is not forwarded.
        if (hasFocus) {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Glide loads with the application context; concatenating with an empty string turns the photo
     * value into a String before loading.
     */
    private void initData() {
        //glide框架请求图片
        Glide.with(MyApplication.getContext())
                .load("" + mShopAdware.getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIvAdvertisementDialog);
    }


    /**
     * 不播放退场动画直接关闭
     */
    public void superDismiss() {
        // Calls Dialog.dismiss directly, bypassing the animated override; calling dismiss from the
        // exit callbacks would start the exit animation again.
        super.dismiss();
    }

    /**
     * 设置入场动画
     */
    private void animation(int mDuration) {
        // Four keyframes give three equal segments, about 333 ms each at 1000 ms: alpha reaches 1
        // after the first segment, while scale goes 0.5, 1.05, 0.95, 1 for a small bounce.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mLlRootAdvertisementDialog, "alpha", 0, 1, 1, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(mLlRootAdvertisementDialog, "scaleX", 0.5f, 1.05f, 0.95f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(mLlRootAdvertisementDialog, "scaleY", 0.5f, 1.05f, 0.95f, 1).setDuration(mDuration));
        animatorSet.start();
    }

    @OnClick({R.id.iv_advertisement_dialog, R.id.iv_close_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_advertisement_dialog:
                // The ad's link travels to WebViewActivity under the WEB_URL extra key.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("WEB_URL", mShopAdware.getLink());
                mContext.startActivity(intent);
                break;
            case R.id.iv_close_ad:
                // Goes through the animated dismiss, not superDismiss.
                dismiss();
                break;
        }
    }
}
