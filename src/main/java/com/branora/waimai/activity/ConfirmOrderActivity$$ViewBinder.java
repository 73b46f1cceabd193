/*
 * Binds the views of ConfirmOrderActivity's layout to its fields with ButterKnife and sends clicks
 * on eight of them to the activity's single onClick method. bind looks up each id through the
 * Finder, casts the view to its field's type, and for a clickable view also attaches a click
 * listener and records the view in the InnerUnbinder it returns. That unbinder later nulls every
 * bound field and detaches those eight listeners. It must be called only once: a second call
 * throws.
 */
package com.branora.waimai.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branora.waimai.R;

/**
 * The type bound T lets a subclass of ConfirmOrderActivity reuse these bindings, since every field
 * and onClick is reached through T.
 */
public class ConfirmOrderActivity$$ViewBinder<T extends com.branora.waimai.activity.ConfirmOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each clickable view can be stored in it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every lookup, so it holds only the most recent view; that is the value copied
    // into the unbinder right after each clickable lookup.
    View view;
    // findRequiredView fails with an exception naming this description when the layout has no view
    // with this id, so a missing view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView converts the view to the declared field type; a type mismatch raises an error
    // naming the field and id.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tobePaid, "field 'tvTobePaid'");
    target.tvTobePaid = finder.castView(view, R.id.tv_tobePaid, "field 'tvTobePaid'");
    // The description names both the field and onClick because this one view serves both, and it
    // appears in the error if the id is absent.
    view = finder.findRequiredView(source, R.id.tv_toPay, "field 'tvToPay' and method 'onClick'");
    target.tvToPay = finder.castView(view, R.id.tv_toPay, "field 'tvToPay'");
    // The raw view is kept apart from target.tvToPay so unbind can still remove the listener after
    // the field has been set to null.
    unbinder.toPayView = view;
    // A DebouncingOnClickListener drops a click that arrives too soon after another, so a quick
    // double tap on pay calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same onClick with the clicked view, so the activity must
        // tell the sources apart by the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'llPay'");
    target.llPay = finder.castView(view, R.id.ll_pay, "field 'llPay'");
    view = finder.findRequiredView(source, R.id.tv_userInfo, "field 'tvUserInfo'");
    target.tvUserInfo = finder.castView(view, R.id.tv_userInfo, "field 'tvUserInfo'");
    view = finder.findRequiredView(source, R.id.tv_userAddress, "field 'tvUserAddress'");
    target.tvUserAddress = finder.castView(view, R.id.tv_userAddress, "field 'tvUserAddress'");
    // The address row follows the same pattern as the pay button: field, stored view, then a
    // debounced listener.
    view = finder.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onClick'");
    target.llAddress = finder.castView(view, R.id.ll_address, "field 'llAddress'");
    unbinder.addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime'");
    target.tvServiceTime = finder.castView(view, R.id.tv_service_time, "field 'tvServiceTime'");
    view = finder.findRequiredView(source, R.id.ll_service_time, "field 'llServiceTime' and method 'onClick'");
    target.llServiceTime = finder.castView(view, R.id.ll_service_time, "field 'llServiceTime'");
    unbinder.serviceTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_payment_method, "field 'tvPaymentMethod'");
    target.tvPaymentMethod = finder.castView(view, R.id.tv_payment_method, "field 'tvPaymentMethod'");
    view = finder.findRequiredView(source, R.id.ll_payment_method, "field 'llPaymentMethod' and method 'onClick'");
    target.llPaymentMethod = finder.castView(view, R.id.ll_payment_method, "field 'llPaymentMethod'");
    unbinder.paymentMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_red, "field 'tvRed'");
    target.tvRed = finder.castView(view, R.id.tv_red, "field 'tvRed'");
    // The llRed row is clickable, but its text view tvRed, bound just above, is only a field.
    view = finder.findRequiredView(source, R.id.ll_red, "field 'llRed' and method 'onClick'");
    target.llRed = finder.castView(view, R.id.ll_red, "field 'llRed'");
    unbinder.redView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon'");
    target.tvCoupon = finder.castView(view, R.id.tv_coupon, "field 'tvCoupon'");
    view = finder.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onClick'");
    target.llCoupon = finder.castView(view, R.id.ll_coupon, "field 'llCoupon'");
    unbinder.couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_allcomm, "field 'llAllcomm'");
    target.llAllcomm = finder.castView(view, R.id.ll_allcomm, "field 'llAllcomm'");
    view = finder.findRequiredView(source, R.id.ll_delivery_fee, "field 'llDeliveryFee'");
    target.llDeliveryFee = finder.castView(view, R.id.ll_delivery_fee, "field 'llDeliveryFee'");
    view = finder.findRequiredView(source, R.id.tv_delivery_fee, "field 'tvDeliveryFee'");
    target.tvDeliveryFee = finder.castView(view, R.id.tv_delivery_fee, "field 'tvDeliveryFee'");
    view = finder.findRequiredView(source, R.id.ll_packing_fee, "field 'llPackingFee'");
    target.llPackingFee = finder.castView(view, R.id.ll_packing_fee, "field 'llPackingFee'");
    view = finder.findRequiredView(source, R.id.tv_packing_fee, "field 'tvPackingFee'");
    target.tvPackingFee = finder.castView(view, R.id.tv_packing_fee, "field 'tvPackingFee'");
    view = finder.findRequiredView(source, R.id.tv_number_products, "field 'tvNumberProducts'");
    target.tvNumberProducts = finder.castView(view, R.id.tv_number_products, "field 'tvNumberProducts'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    // etMessage is bound like the other fields; its type comes from the field declaration through
    // castView.
    view = finder.findRequiredView(source, R.id.et_message, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.et_message, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.ll_shop_name, "field 'llShopName' and method 'onClick'");
    target.llShopName = finder.castView(view, R.id.ll_shop_name, "field 'llShopName'");
    unbinder.shopNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'bottomsheet'");
    target.bottomsheet = finder.castView(view, R.id.bottomsheet, "field 'bottomsheet'");
    view = finder.findRequiredView(source, R.id.switchId, "field 'switchId'");
    target.switchId = finder.castView(view, R.id.switchId, "field 'switchId'");
    view = finder.findRequiredView(source, R.id.tv_ziti, "field 'tvZiti'");
    target.tvZiti = finder.castView(view, R.id.tv_ziti, "field 'tvZiti'");
    view = finder.findRequiredView(source, R.id.tv_timeInfo, "field 'tvTimeInfo'");
    target.tvTimeInfo = finder.castView(view, R.id.tv_timeInfo, "field 'tvTimeInfo'");
    // llZiti is the last of the eight clickable views, and zitiView is the last stored view field
    // that unbind clears.
    view = finder.findRequiredView(source, R.id.ll_ziti, "field 'llZiti' and method 'onClick'");
    target.llZiti = finder.castView(view, R.id.ll_ziti, "field 'llZiti'");
    unbinder.zitiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.multiplestatusview, "field 'multiplestatusview'");
    target.multiplestatusview = finder.castView(view, R.id.multiplestatusview, "field 'multiplestatusview'");
    view = finder.findRequiredView(source, R.id.ll_youhui, "field 'llYouhui'");
    target.llYouhui = finder.castView(view, R.id.ll_youhui, "field 'llYouhui'");
    view = finder.findRequiredView(source, R.id.ll_isziti, "field 'llIsZiti'");
    target.llIsZiti = finder.castView(view, R.id.ll_isziti, "field 'llIsZiti'");
    // The returned unbinder is the caller's only way to clear these bindings later.
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass whose unbind(T) also clears
   * their own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the eight clickable views so it can undo everything bind set up.
   */
  protected static class InnerUnbinder<T extends com.branora.waimai.activity.ConfirmOrderActivity> implements Unbinder {
    /**
     * Set to null once unbinding is done; unbind() reads null as "already cleared".
     */
    private T target;

    View toPayView;

    View addressView;

    View serviceTimeView;

    View paymentMethodView;

    View redView;

    View couponView;

    View shopNameView;

    View zitiView;

    /**
     * Only the target is set here; the eight view fields are filled in by bind as each clickable
     * view is found.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise call unbind(T) with a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the field reset so the unbinder no longer holds a reference to the activity.
      target = null;
    }

    /**
     * Each listener is removed through the stored view, not the target field, right before that
     * field is nulled. Every stored view is set by bind before it returns, so this assumes the
     * unbinder came from a completed bind.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.toolbar = null;
      target.tvTobePaid = null;
      // Detaching the listener drops the anonymous listener's reference to the target from a view
      // that may outlive the activity.
      toPayView.setOnClickListener(null);
      target.tvToPay = null;
      target.llPay = null;
      target.tvUserInfo = null;
      target.tvUserAddress = null;
      addressView.setOnClickListener(null);
      target.llAddress = null;
      target.tvServiceTime = null;
      serviceTimeView.setOnClickListener(null);
      target.llServiceTime = null;
      target.tvPaymentMethod = null;
      paymentMethodView.setOnClickListener(null);
      target.llPaymentMethod = null;
      target.tvRed = null;
      redView.setOnClickListener(null);
      target.llRed = null;
      target.tvCoupon = null;
      couponView.setOnClickListener(null);
      target.llCoupon = null;
      target.llAllcomm = null;
      target.llDeliveryFee = null;
      target.tvDeliveryFee = null;
      target.llPackingFee = null;
      target.tvPackingFee = null;
      target.tvNumberProducts = null;
      target.tvTotal = null;
      target.etMessage = null;
      target.tvShopName = null;
      shopNameView.setOnClickListener(null);
      target.llShopName = null;
      // Plain fields are simply nulled; they had no listeners to remove.
      target.bottomsheet = null;
      target.switchId = null;
      target.tvZiti = null;
      target.tvTimeInfo = null;
      zitiView.setOnClickListener(null);
      target.llZiti = null;
      target.multiplestatusview = null;
      target.llYouhui = null;
      target.llIsZiti = null;
    }
  }
}
