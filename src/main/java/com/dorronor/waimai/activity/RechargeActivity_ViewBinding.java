/*
 * Binds the views of a RechargeActivity to its fields and sends clicks on eight of them to the
 * activity's single onClick method, then undoes all of it in unbind. The second constructor does
 * the work. It looks up each view by id under a root view, checks it against the field's type and
 * stores it on the activity. Clickable views are also kept in this object so their listeners can
 * be removed later. unbind may be called at most once; afterwards the activity's bound fields are
 * null again and the clickable views hold no listener that points at it.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.common.widget.GridViewForScrollView;
import com.dorronor.waimai.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private RechargeActivity target;

    /**
     * The eight clickable views are kept here as plain View references, apart from the activity's
     * typed fields. unbind clears those fields before it uses these references to detach the click
     * listeners.
     */
    private View alipayLayoutView;
    private View weixinLayoutView;
    private View llXykView;
    private View llZhifubao2View;
    private View llWeixin2View;
    private View tvStripeDescView;
    private View tvPaypalDescView;
    private View llPaypalView;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the
     * activity's whole window content.
     */
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call throws IllegalStateException with the quoted field description
     * when the id is not found under source. castView does the same when the view is not of the
     * requested class. A layout missing any of these ids therefore makes binding fail at once
     * instead of leaving a null field.
     */
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridViewForScrollView.class);
        target.etRecharge = Utils.findRequiredViewAsType(source, R.id.et_recharge, "field 'etRecharge'", EditText.class);
        // Clickable views are fetched and cast in two steps. The untyped view hosts the listener
        // and is stored in alipayLayoutView, while the cast copy goes to the activity field. The
        // same pattern repeats for each clickable view below, reusing the local variable.
        View view = Utils.findRequiredView(source, R.id.alipayLayout, "field 'llAlipay' and method 'onClick'");
        target.llAlipay = Utils.castView(view, R.id.alipayLayout, "field 'llAlipay'", LinearLayout.class);
        alipayLayoutView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before its re-enable
        // step has run on the main thread, so a fast double tap reaches onClick once. Every
        // listener here calls the same target.onClick, which must tell the views apart by the view
        // passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weixinlay, "field 'llWeXinPay' and method 'onClick'");
        target.llWeXinPay = Utils.castView(view, R.id.weixinlay, "field 'llWeXinPay'", LinearLayout.class);
        weixinLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.alipayIv, "field 'ivAlipay'", ImageView.class);
        target.ivWexinPay = Utils.findRequiredViewAsType(source, R.id.weixiiv, "field 'ivWexinPay'", ImageView.class);
        target.ivXyk = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_xyk, "field 'ivXyk'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_xyk, "field 'llXyk' and method 'onClick'");
        target.llXyk = Utils.castView(view, R.id.ll_xyk, "field 'llXyk'", LinearLayout.class);
        llXykView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCurrencytext = Utils.findRequiredViewAsType(source, R.id.tv_currencytext, "field 'tvCurrencytext'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.tvZhifubao2Zhekou = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tv_zhifubao2_zhekou, "field 'tvZhifubao2Zhekou'", TextView.class);
        target.ivZhifubao2Selector = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_zhifubao2_selector, "field 'ivZhifubao2Selector'", ImageView.class);
        view = Utils.findRequiredView(source, com.branora.waimai.R.id.ll_zhifubao2, "field 'llZhifubao2' and method 'onClick'");
        target.llZhifubao2 = Utils.castView(view, com.branora.waimai.R.id.ll_zhifubao2, "field 'llZhifubao2'", LinearLayout.class);
        llZhifubao2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvWeixin2Zhekou = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tv_weixin2_zhekou, "field 'tvWeixin2Zhekou'", TextView.class);
        target.ivWeixin2Selector = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_weixin2_selector, "field 'ivWeixin2Selector'", ImageView.class);
        view = Utils.findRequiredView(source, com.branora.waimai.R.id.ll_weixin2, "field 'llWeixin2' and method 'onClick'");
        target.llWeixin2 = Utils.castView(view, com.branora.waimai.R.id.ll_weixin2, "field 'llWeixin2'", LinearLayout.class);
        llWeixin2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llbottom = Utils.findRequiredViewAsType(source, R.id.llbottom, "field 'llbottom'", LinearLayout.class);
        target.allRlay = Utils.findRequiredViewAsType(source, R.id.all_rlay, "field 'allRlay'", LinearLayout.class);
        // Here a TextView, not a layout, is made clickable; tvPaypalDesc below is bound the same
        // way.
        view = Utils.findRequiredView(source, com.branora.waimai.R.id.tv_stripe_desc, "field 'tvStripeDesc' and method 'onClick'");
        target.tvStripeDesc = Utils.castView(view, com.branora.waimai.R.id.tv_stripe_desc, "field 'tvStripeDesc'", TextView.class);
        tvStripeDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.branora.waimai.R.id.tv_paypal_desc, "field 'tvPaypalDesc' and method 'onClick'");
        target.tvPaypalDesc = Utils.castView(view, com.branora.waimai.R.id.tv_paypal_desc, "field 'tvPaypalDesc'", TextView.class);
        tvPaypalDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mtvchongzhi = Utils.findRequiredViewAsType(source, R.id.chongzhi, "field 'mtvchongzhi'", TextView.class);
        view = Utils.findRequiredView(source, com.branora.waimai.R.id.ll_paypal, "field 'llPaypal' and method 'onClick'");
        target.llPaypal = Utils.castView(view, com.branora.waimai.R.id.ll_paypal, "field 'llPaypal'", LinearLayout.class);
        llPaypalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivPaypalSelector = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_paypal_selector, "field 'ivPaypalSelector'", ImageView.class);
        target.tvPaypalDiscount = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tv_paypal_discount, "field 'tvPaypalDiscount'", TextView.class);
    }

    /**
     * Nulls this.target before anything else, so a repeated call fails with IllegalStateException
     * rather than touching cleared fields. The local copy keeps the activity reachable for the
     * rest of the method.
     */
    @Override
    public void unbind() {
        RechargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field makes the activity drop its view references. The fields stay
        // null until a new binding is created.
        target.tvTitle = null;
        target.ivBack = null;
        target.gridview = null;
        target.etRecharge = null;
        target.llAlipay = null;
        target.llWeXinPay = null;
        target.ivAlipay = null;
        target.ivWexinPay = null;
        target.ivXyk = null;
        target.llXyk = null;
        target.tvCurrencytext = null;
        target.tvMore = null;
        target.tvZhifubao2Zhekou = null;
        target.ivZhifubao2Selector = null;
        target.llZhifubao2 = null;
        target.tvWeixin2Zhekou = null;
        target.ivWeixin2Selector = null;
        target.llWeixin2 = null;
        target.llbottom = null;
        target.allRlay = null;
        target.tvStripeDesc = null;
        target.tvPaypalDesc = null;
        target.mtvchongzhi = null;
        target.llPaypal = null;
        target.ivPaypalSelector = null;
        target.tvPaypalDiscount = null;

        // Each anonymous listener captured target, so removing it stops these views from keeping
        // the activity reachable. The stored view references are dropped right after.
        alipayLayoutView.setOnClickListener(null);
        alipayLayoutView = null;
        weixinLayoutView.setOnClickListener(null);
        weixinLayoutView = null;
        llXykView.setOnClickListener(null);
        llXykView = null;
        llZhifubao2View.setOnClickListener(null);
        llZhifubao2View = null;
        llWeixin2View.setOnClickListener(null);
        llWeixin2View = null;
        tvStripeDescView.setOnClickListener(null);
        tvStripeDescView = null;
        tvPaypalDescView.setOnClickListener(null);
        tvPaypalDescView = null;
        llPaypalView.setOnClickListener(null);
        llPaypalView = null;
    }
}
