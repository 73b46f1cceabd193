/*
 * Binds the views of Request3dValidateActivity from a root view and sends clicks on the validate
 * button to the activity's onClick. unbind reverses both and may run only once.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.stripe.android.view.CardInputWidget;

public class Request3dValidateActivity_ViewBinding implements Unbinder {
    private Request3dValidateActivity target;

    /**
     * The validate button as a plain View, kept so unbind can detach its listener after it has
     * cleared the activity's field.
     */
    private View tvValidateView;

    /**
     * Searches the whole window content through the decor view.
     */
    public Request3dValidateActivity_ViewBinding(Request3dValidateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Request3dValidateActivity_ViewBinding(final Request3dValidateActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.tvCurrencytext = Utils.findRequiredViewAsType(source, R.id.tv_currencytext, "field 'tvCurrencytext'", TextView.class);
        target.cardInputWeight = Utils.findRequiredViewAsType(source, R.id.card_input_weight, "field 'cardInputWeight'", CardInputWidget.class);
        // Found and cast in separate steps so the untyped view can host the listener. Both steps
        // throw IllegalStateException if the id is missing or the view is not a TextView.
        View view = Utils.findRequiredView(source, R.id.tv_validate, "field 'tvValidate' and method 'onClick'");
        target.tvValidate = Utils.castView(view, R.id.tv_validate, "field 'tvValidate'", TextView.class);
        tvValidateView = view;
        // The debouncing listener ignores a tap that arrives before its re-enable step has run on
        // the main thread. On top of that, the activity keeps the button disabled for 6000 ms
        // after each tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Request3dValidateActivity target = this.target;
        // A second unbind fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvMore = null;
        target.tvCurrencytext = null;
        target.cardInputWeight = null;
        target.tvValidate = null;

        // The listener captured the activity, so it is removed before the reference is dropped.
        tvValidateView.setOnClickListener(null);
        tvValidateView = null;
    }
}
