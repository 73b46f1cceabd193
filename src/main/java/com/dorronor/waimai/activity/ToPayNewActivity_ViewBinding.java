/*
 * Binds the views of a payment-choice screen into the fields of a ToPayNewActivity and routes
 * clicks from fifteen of them to its onViewClicked method. The constructor looks up each view by
 * id from a root view, casts it to the field's type, and keeps the clickable ones in private
 * fields. unbind later clears those activity fields and detaches every click listener. unbind must
 * be called at most once, after construction has finished.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

/**
 * Implements ButterKnife's Unbinder, so the caller holds this object only to call unbind when the
 * activity's views are no longer needed.
 */
public class ToPayNewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Its null state is what marks the bindings as
   * already cleared.
   */
  private ToPayNewActivity target;

  /**
   * The clickable views are kept here because unbind has to reach each one to remove its listener.
   * That includes the two views that have no matching activity field.
   */
  private View llZhifubao2Clickable;

  private View llWeixin2Clickable;

  private View ivBackClickable;

  private View clMoneyClickable;

  private View clAliClickable;

  private View clWechatClickable;

  private View clWechatFriendClickable;

  private View clXykClickable;

  private View llPaypalClickable;

  private View tvStripeDescClickable;

  private View tvPaypalDescClickable;

  private View llXpayClickable;

  private View llCheckoutClickable;

  private View tvXpayDescClickable;

  private View tvCheckoutDescClickable;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set. Otherwise
   * every required lookup fails and the first one throws.
   */
  public ToPayNewActivity_ViewBinding(ToPayNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and throw at the first missing id or wrong type. If that happens, fields
   * assigned earlier stay set on the target and no binding object is returned, so nothing can
   * later be unbound.
   */
  public ToPayNewActivity_ViewBinding(final ToPayNewActivity target, View source) {
    this.target = target;

    // One variable is reused for every clickable view. Each raw view is copied into its own field
    // before the variable is overwritten.
    View view;
    // Finds the view under the source and casts it to the field's type in one call. The quoted
    // text only names the field in the exception message if the lookup or cast fails.
    target.tvCurrencytext = Utils.findRequiredViewAsType(source, R.id.tv_currencytext, "field 'tvCurrencytext'", TextView.class);
    // Ids come from two R classes: this package's R and com.branora.waimai.R. Each lookup must use
    // the R class that declares that id. Otherwise it resolves to a different view or none, and
    // findRequiredView throws.
    target.tvZhifubao2Zhekou = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tv_zhifubao2_zhekou, "field 'tvZhifubao2Zhekou'", TextView.class);
    target.ivZhifubao2Selector = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_zhifubao2_selector, "field 'ivZhifubao2Selector'", ImageView.class);
    // Clickable views that are also fields take two steps. First findRequiredView gets the raw
    // view, with a message naming both the field and the method. Then castView checks its type,
    // here LinearLayout, before the field is assigned.
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.ll_zhifubao2, "field 'llZhifubao2' and method 'onViewClicked'");
    target.llZhifubao2 = Utils.castView(view, com.branora.waimai.R.id.ll_zhifubao2, "field 'llZhifubao2'", LinearLayout.class);
    llZhifubao2Clickable = view;
    // The anonymous listener captures the final constructor parameter, not this.target. It keeps
    // calling the activity even after unbind has cleared the field, which is why unbind must also
    // remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler receives the clicked view from every source bound here, so
        // onViewClicked has to tell the fifteen sources apart itself.
        target.onViewClicked(p0);
      }
    });
    target.tvWeixin2Zhekou = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tv_weixin2_zhekou, "field 'tvWeixin2Zhekou'", TextView.class);
    target.ivWeixin2Selector = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_weixin2_selector, "field 'ivWeixin2Selector'", ImageView.class);
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.ll_weixin2, "field 'llWeixin2' and method 'onViewClicked'");
    target.llWeixin2 = Utils.castView(view, com.branora.waimai.R.id.ll_weixin2, "field 'llWeixin2'", LinearLayout.class);
    llWeixin2Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llbottom = Utils.findRequiredViewAsType(source, R.id.llbottom, "field 'llbottom'", LinearLayout.class);
    // The back button reports to the same onViewClicked as the payment options, not to a separate
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    // vBg is bound as a plain View with no cast, so any view type under this id is accepted.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.tvPaymentAmount = Utils.findRequiredViewAsType(source, R.id.tv_payment_amount, "field 'tvPaymentAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", TextView.class);
    target.ivMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'ivMoney'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_money, "field 'clMoney' and method 'onViewClicked'");
    // A ConstraintLayout row is the click target here, while the icon and tag inside it are bound
    // only as fields.
    target.clMoney = Utils.castView(view, R.id.cl_money, "field 'clMoney'", ConstraintLayout.class);
    clMoneyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'tag3'", TextView.class);
    target.ivAli = Utils.findRequiredViewAsType(source, R.id.iv_ali, "field 'ivAli'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_ali, "field 'clAli' and method 'onViewClicked'");
    target.clAli = Utils.castView(view, R.id.cl_ali, "field 'clAli'", ConstraintLayout.class);
    clAliClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tag4 = Utils.findRequiredViewAsType(source, R.id.tag4, "field 'tag4'", TextView.class);
    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_wechat, "field 'clWechat' and method 'onViewClicked'");
    target.clWechat = Utils.castView(view, R.id.cl_wechat, "field 'clWechat'", ConstraintLayout.class);
    clWechatClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like vBg, vBg2 is bound without a cast and has no listener.
    target.vBg2 = Utils.findRequiredView(source, R.id.v_bg2, "field 'vBg2'");
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.tvMoneyTip = Utils.findRequiredViewAsType(source, R.id.tv_money_tip, "field 'tvMoneyTip'", TextView.class);
    target.tvAliTip = Utils.findRequiredViewAsType(source, R.id.tv_ali_tip, "field 'tvAliTip'", TextView.class);
    target.tvWechatTip = Utils.findRequiredViewAsType(source, R.id.tv_wechat_tip, "field 'tvWechatTip'", TextView.class);
    // This id is camelCase and comes from the other R class, like ivWechatFriend and tvXykTip
    // below. The id name must match its declaration exactly for the lookup to succeed.
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.clWechatFriend, "field 'clWechatFriend' and method 'onViewClicked'");
    target.clWechatFriend = Utils.castView(view, com.branora.waimai.R.id.clWechatFriend, "field 'clWechatFriend'", ConstraintLayout.class);
    clWechatFriendClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivWechatFriend = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.ivWechatFriend, "field 'ivWechatFriend'", ImageView.class);
    target.tag5 = Utils.findRequiredViewAsType(source, R.id.tag5, "field 'tag5'", TextView.class);
    target.tag7 = Utils.findRequiredViewAsType(source, R.id.tag7, "field 'tag7'", TextView.class);
    target.tvXykTip = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tvXykTip, "field 'tvXykTip'", TextView.class);
    target.ivXyk = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_xyk, "field 'ivXyk'", ImageView.class);
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.cl_xyk, "field 'clXyk' and method 'onViewClicked'");
    target.clXyk = Utils.castView(view, com.branora.waimai.R.id.cl_xyk, "field 'clXyk'", ConstraintLayout.class);
    clXykClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.ll_paypal, "field 'llPaypal' and method 'onViewClicked'");
    target.llPaypal = Utils.castView(view, com.branora.waimai.R.id.ll_paypal, "field 'llPaypal'", LinearLayout.class);
    llPaypalClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPaypalSelector = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_paypal_selector, "field 'ivPaypalSelector'", ImageView.class);
    target.tvPaypalDiscount = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tv_paypal_discount, "field 'tvPaypalDiscount'", TextView.class);
    // A TextView is both a field and a click source, so a tap on this description text also
    // reaches onViewClicked.
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.tv_stripe_desc, "field 'tvStripeDesc' and method 'onViewClicked'");
    target.tvStripeDesc = Utils.castView(view, com.branora.waimai.R.id.tv_stripe_desc, "field 'tvStripeDesc'", TextView.class);
    tvStripeDescClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.tv_paypal_desc, "field 'tvPaypalDesc' and method 'onViewClicked'");
    target.tvPaypalDesc = Utils.castView(view, com.branora.waimai.R.id.tv_paypal_desc, "field 'tvPaypalDesc'", TextView.class);
    tvPaypalDescClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.ll_xpay, "field 'llXpay' and method 'onViewClicked'");
    target.llXpay = Utils.castView(view, com.branora.waimai.R.id.ll_xpay, "field 'llXpay'", LinearLayout.class);
    llXpayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivXpaySelector = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_xpay_selector, "field 'ivXpaySelector'", ImageView.class);
    target.tvXPayDiscount = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tv_xpay_discount, "field 'tvXPayDiscount'", TextView.class);
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.ll_checkout, "field 'llCheckout' and method 'onViewClicked'");
    target.llCheckout = Utils.castView(view, com.branora.waimai.R.id.ll_checkout, "field 'llCheckout'", LinearLayout.class);
    llCheckoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCheckoutSelector = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.iv_checkout_selector, "field 'ivCheckoutSelector'", ImageView.class);
    target.tvCheckoutDiscount = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tv_checkout_discount, "field 'tvCheckoutDiscount'", TextView.class);
    // The message names only the method because this view has no activity field. It is held only
    // in tvXpayDescClickable so that unbind can detach its listener.
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.tv_xpay_desc, "method 'onViewClicked'");
    tvXpayDescClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same as the xpay description above: bound for the click alone, with no cast and no field on
    // the activity.
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.tv_checkout_desc, "method 'onViewClicked'");
    tvCheckoutDescClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ToPayNewActivity target = this.target;
    // A null target means an earlier unbind already ran. The IllegalStateException reports a
    // double unbind rather than letting later lines fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the work, so a repeat call hits the check above even
    // if this one throws partway through.
    this.target = null;

    // Clears all 47 view fields assigned in the constructor. Only the two description views bound
    // for clicks alone have no entry here. Any field added to the constructor needs a matching
    // line here, or the activity keeps holding its view.
    target.tvCurrencytext = null;
    target.tvZhifubao2Zhekou = null;
    target.ivZhifubao2Selector = null;
    target.llZhifubao2 = null;
    target.tvWeixin2Zhekou = null;
    target.ivWeixin2Selector = null;
    target.llWeixin2 = null;
    target.llbottom = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.vBg = null;
    target.tvPaymentAmount = null;
    target.tvTime = null;
    target.tag1 = null;
    target.tag2 = null;
    target.ivMoney = null;
    target.clMoney = null;
    target.tag3 = null;
    target.ivAli = null;
    target.clAli = null;
    target.tag4 = null;
    target.ivWechat = null;
    target.clWechat = null;
    target.vBg2 = null;
    target.btConfirm = null;
    target.tvMoneyTip = null;
    target.tvAliTip = null;
    target.tvWechatTip = null;
    target.clWechatFriend = null;
    target.ivWechatFriend = null;
    target.tag5 = null;
    target.tag7 = null;
    target.tvXykTip = null;
    target.ivXyk = null;
    target.clXyk = null;
    target.llPaypal = null;
    target.ivPaypalSelector = null;
    target.tvPaypalDiscount = null;
    target.tvStripeDesc = null;
    target.tvPaypalDesc = null;
    target.llXpay = null;
    target.ivXpaySelector = null;
    target.tvXPayDiscount = null;
    target.llCheckout = null;
    target.ivCheckoutSelector = null;
    target.tvCheckoutDiscount = null;

    // Each clickable field is non-null here, because the constructor could only return after every
    // required lookup had succeeded. Setting a null listener drops the anonymous listener and its
    // captured activity reference. The field is then cleared as well.
    llZhifubao2Clickable.setOnClickListener(null);
    llZhifubao2Clickable = null;
    llWeixin2Clickable.setOnClickListener(null);
    llWeixin2Clickable = null;
    ivBackClickable.setOnClickListener(null);
    ivBackClickable = null;
    clMoneyClickable.setOnClickListener(null);
    clMoneyClickable = null;
    clAliClickable.setOnClickListener(null);
    clAliClickable = null;
    clWechatClickable.setOnClickListener(null);
    clWechatClickable = null;
    clWechatFriendClickable.setOnClickListener(null);
    clWechatFriendClickable = null;
    clXykClickable.setOnClickListener(null);
    clXykClickable = null;
    llPaypalClickable.setOnClickListener(null);
    llPaypalClickable = null;
    tvStripeDescClickable.setOnClickListener(null);
    tvStripeDescClickable = null;
    tvPaypalDescClickable.setOnClickListener(null);
    tvPaypalDescClickable = null;
    llXpayClickable.setOnClickListener(null);
    llXpayClickable = null;
    llCheckoutClickable.setOnClickListener(null);
    llCheckoutClickable = null;
    // The two description views have no activity field, so this pair of steps and the one below
    // are the only cleanup they get.
    tvXpayDescClickable.setOnClickListener(null);
    tvXpayDescClickable = null;
    tvCheckoutDescClickable.setOnClickListener(null);
    tvCheckoutDescClickable = null;
  }
}
