/* Stand-in for XPopup 1.x: not served by any registry; only the members this app calls. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup laid over the activity's window. Subclasses give their content layout in getImplLayoutId()
 * and find their views in onCreate(), which runs once, on the first show. Shown at an anchor view, the
 * popup covers the window below the anchor with its content at the top; else it covers the window with
 * its content centred. A touch outside the content dismisses it.
 */
public abstract class BasePopupView extends FrameLayout {
    private View implView;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public View getPopupImplView() {
        return implView;
    }

    public boolean isShow() {
        return getParent() != null;
    }

    public void show(View atView) {
        Activity activity = activity(getContext());
        if (activity == null || isShow()) return;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                addView(implView);
            }
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (implView != null) {
            ((LayoutParams) implView.getLayoutParams()).gravity = atView != null ? Gravity.TOP : Gravity.CENTER;
        }
        if (atView != null) {
            int[] anchor = new int[2];
            atView.getLocationOnScreen(anchor);
            int[] origin = new int[2];
            decor.getLocationOnScreen(origin);
            params.topMargin = anchor[1] - origin[1] + atView.getHeight();
        }
        decor.addView(this, params);
        onShow();
    }

    public void dismiss() {
        if (!isShow()) return;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            View content = implView;
            boolean inside = content != null && event.getX() >= content.getLeft() && event.getX() < content.getRight()
                    && event.getY() >= content.getTop() && event.getY() < content.getBottom();
            if (!inside) dismiss();
        }
        return true;
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
