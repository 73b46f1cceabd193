/*
 * Binds the order-details screen's layout views into fields of an OrderDetailsActivity and later
 * releases them. bind looks up each view by resource id through the ButterKnife Finder, casts it
 * to the field's type and assigns it on the activity. For each clickable view it also attaches a
 * debouncing listener that forwards to the activity's single onClick(View) method. The returned
 * InnerUnbinder keeps those clickable views so that unbind can detach their listeners and clear
 * every field on the activity, which must happen exactly once.
 */
package com.branora.waimai.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.maps.MapView;
import com.classic.common.MultipleStatusView;
import com.coorchice.library.SuperTextView;
import com.branora.common.widget.ListViewForListView;
import com.branora.waimai.R;

/**
 * Works for OrderDetailsActivity and any subclass of it, because T only has to extend it. This
 * matters because createUnbinder and InnerUnbinder.unbind are protected and can be overridden by a
 * subclass binder.
 */
public class OrderDetailsActivity$$ViewBinder<T extends com.branora.waimai.activity.OrderDetailsActivity>
  implements ViewBinder<T>
{
  /**
   * Resolves every view from source, which is normally the activity or its root view depending on
   * the Finder passed in, and writes it to target. The view lookups and casts fail with an
   * exception that uses the quoted description, such as "field 'tvTitle'", to name the field. If
   * any one fails, bind throws before returning, so no unbinder ever exists for a partly bound
   * target.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    // The unbinder is created before any lookup so that each clickable view can be stored on it as
    // soon as it is found. It holds target until unbind is called.
    OrderDetailsActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails instead of returning null, so every field assigned in this method is
    // non-null once bind returns.
    View view = (View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = ((TextView)finder.castView(view, R.id.tv_title, "field 'tvTitle'"));
    view = (View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = ((Toolbar)finder.castView(view, R.id.toolbar, "field 'toolbar'"));
    // The description mentions both the field and onClick because this view is needed for the
    // field assignment and for the click binding.
    view = (View)finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus' and method 'onClick'");
    target.tvOrderStatus = ((TextView)finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'"));
    // The raw View is kept on the unbinder, not read back from target.tvOrderStatus, so that
    // unbind can still reach it to remove the listener after the activity field is set to null.
    unbinder.tvOrderStatusView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has finished
    // being handled. This keeps a fast double tap from running the activity's action twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        // Each click listener in this method calls the same target.onClick. The activity has to
        // tell the buttons apart by the id of the clicked view.
        target.onClick(clicked);
      }
    });
    // Views without a click binding are only assigned to a field and are not stored on the
    // unbinder, since unbind has no listener to remove from them.
    view = (View)finder.findRequiredView(source, R.id.order_description, "field 'mLayOrderDescription'");
    target.mLayOrderDescription = ((LinearLayout)finder.castView(view, R.id.order_description, "field 'mLayOrderDescription'"));
    view = (View)finder.findRequiredView(source, R.id.stv_four, "field 'stvFour' and method 'onClick'");
    target.stvFour = ((SuperTextView)finder.castView(view, R.id.stv_four, "field 'stvFour'"));
    unbinder.stvFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.stv_three, "field 'stvThree' and method 'onClick'");
    target.stvThree = ((SuperTextView)finder.castView(view, R.id.stv_three, "field 'stvThree'"));
    unbinder.stvThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.stv_two, "field 'stvTwo' and method 'onClick'");
    target.stvTwo = ((SuperTextView)finder.castView(view, R.id.stv_two, "field 'stvTwo'"));
    unbinder.stvTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.stv_one, "field 'stvOne' and method 'onClick'");
    target.stvOne = ((SuperTextView)finder.castView(view, R.id.stv_one, "field 'stvOne'"));
    unbinder.stvOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.tv_staff, "field 'tvStaff'");
    target.tvStaff = ((TextView)finder.castView(view, R.id.tv_staff, "field 'tvStaff'"));
    view = (View)finder.findRequiredView(source, R.id.iv_staff_call, "field 'ivStaffCall' and method 'onClick'");
    target.ivStaffCall = ((ImageView)finder.castView(view, R.id.iv_staff_call, "field 'ivStaffCall'"));
    unbinder.ivStaffCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.map_staff, "field 'mapStaff'");
    target.mapStaff = ((MapView)finder.castView(view, R.id.map_staff, "field 'mapStaff'"));
    view = (View)finder.findRequiredView(source, R.id.rl_staff_info, "field 'rlStaffInfo'");
    target.rlStaffInfo = ((RelativeLayout)finder.castView(view, R.id.rl_staff_info, "field 'rlStaffInfo'"));
    view = (View)finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = ((TextView)finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'"));
    // A separate local variable holds this view, but it is handled exactly like the other
    // clickable views: it is assigned to the field, kept on the unbinder and given the forwarding
    // listener.
    View shopView = (View)finder.findRequiredView(source, R.id.ll_shop_name, "field 'llShopName' and method 'onClick'");
    target.llShopName = ((LinearLayout)finder.castView(shopView, R.id.ll_shop_name, "field 'llShopName'"));
    unbinder.llShopNameView = shopView;
    shopView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.ll_allcomm, "field 'llAllcomm'");
    target.llAllcomm = ((LinearLayout)finder.castView(view, R.id.ll_allcomm, "field 'llAllcomm'"));
    view = (View)finder.findRequiredView(source, R.id.tv_delivery_prices, "field 'tvDeliveryPrices'");
    target.tvDeliveryPrices = ((TextView)finder.castView(view, R.id.tv_delivery_prices, "field 'tvDeliveryPrices'"));
    view = (View)finder.findRequiredView(source, R.id.tv_packing_prices, "field 'tvPackingPrices'");
    target.tvPackingPrices = ((TextView)finder.castView(view, R.id.tv_packing_prices, "field 'tvPackingPrices'"));
    // The field is typed as ListViewForListView, so the view with id youhui in the layout must be
    // that class or a subclass of it, or castView fails.
    view = (View)finder.findRequiredView(source, R.id.youhui, "field 'mYouhuiListview'");
    target.mYouhuiListview = ((ListViewForListView)finder.castView(view, R.id.youhui, "field 'mYouhuiListview'"));
    view = (View)finder.findRequiredView(source, R.id.tv_total_discount, "field 'tvTotalDiscount'");
    target.tvTotalDiscount = ((TextView)finder.castView(view, R.id.tv_total_discount, "field 'tvTotalDiscount'"));
    view = (View)finder.findRequiredView(source, R.id.tv_paid, "field 'tvPaid'");
    target.tvPaid = ((TextView)finder.castView(view, R.id.tv_paid, "field 'tvPaid'"));
    view = (View)finder.findRequiredView(source, R.id.tv_payit, "field 'tvPayIt'");
    target.tvPayIt = ((TextView)finder.castView(view, R.id.tv_payit, "field 'tvPayIt'"));
    view = (View)finder.findRequiredView(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'");
    target.tvDeliveryTime = ((TextView)finder.castView(view, R.id.tv_delivery_time, "field 'tvDeliveryTime'"));
    view = (View)finder.findRequiredView(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    target.tvDeliveryAddress = ((TextView)finder.castView(view, R.id.tv_delivery_address, "field 'tvDeliveryAddress'"));
    view = (View)finder.findRequiredView(source, R.id.tv_delivery_mode, "field 'tvDeliveryMode'");
    target.tvDeliveryMode = ((TextView)finder.castView(view, R.id.tv_delivery_mode, "field 'tvDeliveryMode'"));
    view = (View)finder.findRequiredView(source, R.id.ll_delivery, "field 'llDelivery'");
    target.llDelivery = ((LinearLayout)finder.castView(view, R.id.ll_delivery, "field 'llDelivery'"));
    view = (View)finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = ((TextView)finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'"));
    view = (View)finder.findRequiredView(source, R.id.tv_order_payway, "field 'tvOrderPayway'");
    target.tvOrderPayway = ((TextView)finder.castView(view, R.id.tv_order_payway, "field 'tvOrderPayway'"));
    view = (View)finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = ((TextView)finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'"));
    view = (View)finder.findRequiredView(source, R.id.tv_order_note, "field 'tvOrderNote'");
    target.tvOrderNote = ((TextView)finder.castView(view, R.id.tv_order_note, "field 'tvOrderNote'"));
    view = (View)finder.findRequiredView(source, R.id.iv_saoma, "field 'ivSaoma' and method 'onClick'");
    target.ivSaoma = ((ImageView)finder.castView(view, R.id.iv_saoma, "field 'ivSaoma'"));
    unbinder.ivSaomaView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.iv_redbag, "field 'ivRedbag' and method 'onClick'");
    target.ivRedbag = ((ImageView)finder.castView(view, R.id.iv_redbag, "field 'ivRedbag'"));
    unbinder.ivRedbagView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onClick'");
    target.ivCall = ((ImageView)finder.castView(view, R.id.iv_call, "field 'ivCall'"));
    unbinder.ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.iv_complain, "field 'ivComplain' and method 'onClick'");
    target.ivComplain = ((ImageView)finder.castView(view, R.id.iv_complain, "field 'ivComplain'"));
    unbinder.ivComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The field name StvSeven is passed in the description exactly as written, with a capital S,
    // so any error message matches the activity's field. The matching unbinder field is
    // stvSevenView.
    view = (View)finder.findRequiredView(source, R.id.StvSeven, "field 'StvSeven' and method 'onClick'");
    target.StvSeven = ((SuperTextView)finder.castView(view, R.id.StvSeven, "field 'StvSeven'"));
    unbinder.stvSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.StvEight, "field 'StvEight' and method 'onClick'");
    target.StvEight = ((SuperTextView)finder.castView(view, R.id.StvEight, "field 'StvEight'"));
    unbinder.stvEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The resource id Stvfive, the field STvFive and the unbinder field stvFiveView differ in
    // case. Each spelling must match its own declaration.
    view = (View)finder.findRequiredView(source, R.id.Stvfive, "field 'STvFive' and method 'onClick'");
    target.STvFive = ((SuperTextView)finder.castView(view, R.id.Stvfive, "field 'STvFive'"));
    unbinder.stvFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The field mStvSix has the id StvSix. Its unbinder slot keeps the m prefix as mStvSixView.
    view = (View)finder.findRequiredView(source, R.id.StvSix, "field 'mStvSix' and method 'onClick'");
    target.mStvSix = ((SuperTextView)finder.castView(view, R.id.StvSix, "field 'mStvSix'"));
    unbinder.mStvSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The id again is bound to the field mTvagain, which is typed as a SuperTextView even though
    // its name starts with Tv.
    view = (View)finder.findRequiredView(source, R.id.again, "field 'mTvagain' and method 'onClick'");
    target.mTvagain = ((SuperTextView)finder.castView(view, R.id.again, "field 'mTvagain'"));
    unbinder.mTvagainView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The remaining views are assigned without listeners. Of these, the map view, the countdown
    // and the swipe-refresh layout are typed to their library classes, so the layout must declare
    // those exact classes or subclasses of them.
    view = (View)finder.findRequiredView(source, R.id.multiplestatusview, "field 'multiplestatusview'");
    target.multiplestatusview = ((MultipleStatusView)finder.castView(view, R.id.multiplestatusview, "field 'multiplestatusview'"));
    view = (View)finder.findRequiredView(source, R.id.countdown, "field 'countdownView'");
    target.countdownView = ((CountdownView)finder.castView(view, R.id.countdown, "field 'countdownView'"));
    view = (View)finder.findRequiredView(source, R.id.lat_delivery_address, "field 'lat_delivery_address'");
    target.lat_delivery_address = ((LinearLayout)finder.castView(view, R.id.lat_delivery_address, "field 'lat_delivery_address'"));
    view = (View)finder.findRequiredView(source, R.id.personguser, "field 'persongUser'");
    target.persongUser = ((TextView)finder.castView(view, R.id.personguser, "field 'persongUser'"));
    view = (View)finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = ((SwipeRefreshLayout)finder.castView(view, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'"));
    // The caller must keep this unbinder and call unbind exactly once when the views are no longer
    // used.
    return unbinder;
  }
  
  /**
   * This is a hook: a subclass binder can override it to return its own InnerUnbinder subclass,
   * which then also clears that subclass's extra fields.
   */
  protected OrderDetailsActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target)
  {
    return new OrderDetailsActivity$$ViewBinder.InnerUnbinder<>(target);
  }
  
  /**
   * Holds the target and the clickable views that bind recorded. unbind uses them to detach the
   * listeners, whose anonymous classes capture target, and to null the activity's fields.
   */
  protected static class InnerUnbinder<T extends com.branora.waimai.activity.OrderDetailsActivity>
    implements Unbinder
  {
    /**
     * Each View field here is filled by bind before the unbinder is returned. unbind(T)
     * dereferences them without checking for null.
     */
    View ivCallView;
    View ivComplainView;
    View ivRedbagView;
    View ivSaomaView;
    View llShopNameView;
    View mTvagainView;
    /**
     * This is non-null from construction until the first unbind(). It is set to null afterwards to
     * mark the bindings as cleared.
     */
    private T target;
    View tvOrderStatusView;
    View stvFourView;
    View stvThreeView;
    View stvOneView;
    View stvFiveView;
    View mStvSixView;
    View stvSevenView;
    View stvEightView;
    View stvTwoView;
    View ivStaffCallView;
    
    /**
     * The constructor is protected so that only this binder, subclasses or classes in the same
     * package create unbinders.
     */
    protected InnerUnbinder(T target)
    {
      this.target = target;
    }
    
    /**
     * This method is final so that the check-then-clear order cannot be changed by a subclass. For
     * example, the first call clears all fields and sets target to null, and a second call reaches
     * the null check and throws.
     */
    @Override
    public final void unbind()
    {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // The work is delegated to the overridable unbind(T), which receives the still non-null
      // target.
      unbind(target);
      // Setting target to null after unbind(target) both releases the activity reference held by
      // this object and arms the guard against a second call.
      target = null;
    }
    
    /**
     * Clears the fields in the same order that bind set them. For each clickable view it first
     * removes the listener from the stored View and then sets the activity field to null.
     */
    protected void unbind(T target)
    {
      target.tvTitle = null;
      target.toolbar = null;
      // Removing the listener drops the anonymous class's reference to target, so a view that
      // outlives the activity no longer keeps the activity reachable through it.
      tvOrderStatusView.setOnClickListener(null);
      target.tvOrderStatus = null;
      target.mLayOrderDescription = null;
      stvFourView.setOnClickListener(null);
      target.stvFour = null;
      stvThreeView.setOnClickListener(null);
      target.stvThree = null;
      stvTwoView.setOnClickListener(null);
      target.stvTwo = null;
      stvOneView.setOnClickListener(null);
      target.stvOne = null;
      target.tvStaff = null;
      ivStaffCallView.setOnClickListener(null);
      target.ivStaffCall = null;
      // Only the field reference is cleared here. Nothing else is done to the map view; setting
      // the field to null does not stop or destroy it.
      target.mapStaff = null;
      target.rlStaffInfo = null;
      target.tvShopName = null;
      llShopNameView.setOnClickListener(null);
      target.llShopName = null;
      target.llAllcomm = null;
      target.tvDeliveryPrices = null;
      target.tvPackingPrices = null;
      target.mYouhuiListview = null;
      target.tvTotalDiscount = null;
      target.tvPaid = null;
      target.tvPayIt = null;
      target.tvDeliveryTime = null;
      target.tvDeliveryAddress = null;
      target.tvDeliveryMode = null;
      target.llDelivery = null;
      target.tvOrderNum = null;
      target.tvOrderPayway = null;
      target.tvOrderTime = null;
      target.tvOrderNote = null;
      // The stored views ivSaomaView, ivRedbagView, ivCallView and ivComplainView are used here
      // because the matching activity fields may already have been changed by the activity.
      ivSaomaView.setOnClickListener(null);
      target.ivSaoma = null;
      ivRedbagView.setOnClickListener(null);
      target.ivRedbag = null;
      ivCallView.setOnClickListener(null);
      target.ivCall = null;
      ivComplainView.setOnClickListener(null);
      target.ivComplain = null;
      // The unbinder fields in lower case, such as stvSevenView and stvFiveView, pair with the
      // activity fields StvSeven and STvFive, whose case differs. Any renaming has to keep these
      // pairs lined up.
      stvSevenView.setOnClickListener(null);
      target.StvSeven = null;
      stvEightView.setOnClickListener(null);
      target.StvEight = null;
      stvFiveView.setOnClickListener(null);
      target.STvFive = null;
      mStvSixView.setOnClickListener(null);
      target.mStvSix = null;
      mTvagainView.setOnClickListener(null);
      target.mTvagain = null;
      // From here on only plain field references are cleared, because none of these views was
      // given a listener in bind.
      target.multiplestatusview = null;
      target.countdownView = null;
      target.lat_delivery_address = null;
      target.persongUser = null;
      target.mSwipeRefreshLayout = null;
    }
  }
}
