/*
 * Binds the views of the receiving-address screen to the activity's fields and sends clicks on six
 * of them to the activity's single onClick. Unbind undoes this work. The constructor looks up each
 * id under the source view and throws if a required view is missing or has the wrong type. It then
 * assigns the view to the target. For clickable views it also keeps its own reference and attaches
 * a debouncing listener. Unbind clears the target fields, detaches those listeners and can run
 * only once.
 */
package com.dorronor.waimai.gms.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dorronor.waimai.R;

public class ReceivingAddressGMSActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. Unbind sets it to null, which marks the binding as
   * cleared.
   */
  private ReceivingAddressGMSActivity target;

  /**
   * Each of these *View fields keeps a clickable view so unbind can remove its listener after the
   * target's own fields have been nulled.
   */
  private View ivBackView;

  private View tvManagerAddressView;

  private View tvCityNameView;

  private View rlSearchBarView;

  private View tvRelocationView;

  private View rlCurrentLocationView;

  /**
   * Searches the window's decor view, so every id is looked up in the whole activity layout. The
   * content view must already be set, or the required lookups throw.
   */
  public ReceivingAddressGMSActivity_ViewBinding(ReceivingAddressGMSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Source is the root searched for each id. The quoted description strings are used only in the
   * exception message when a lookup or cast fails.
   */
  public ReceivingAddressGMSActivity_ViewBinding(final ReceivingAddressGMSActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks and forwards the rest to onClick, which
    // gets the clicked view and must tell the six sources apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manager_address, "field 'tvManagerAddress' and method 'onClick'");
    target.tvManagerAddress = Utils.castView(view, R.id.tv_manager_address, "field 'tvManagerAddress'", TextView.class);
    tvManagerAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName' and method 'onClick'");
    target.tvCityName = Utils.castView(view, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
    tvCityNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A view with no click handler is found and cast in one call and needs no stored reference.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'rlSearchBar' and method 'onClick'");
    target.rlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    rlSearchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_relocation, "field 'tvRelocation' and method 'onClick'");
    target.tvRelocation = Utils.castView(view, R.id.tv_relocation, "field 'tvRelocation'", TextView.class);
    tvRelocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_current_location, "field 'rlCurrentLocation' and method 'onClick'");
    target.rlCurrentLocation = Utils.castView(view, R.id.rl_current_location, "field 'rlCurrentLocation'", RelativeLayout.class);
    rlCurrentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyAddress = Utils.findRequiredViewAsType(source, R.id.tv_my_address, "field 'tvMyAddress'", TextView.class);
    target.llMyReceiving = Utils.findRequiredViewAsType(source, R.id.ll_my_receiving, "field 'llMyReceiving'", LinearLayout.class);
    target.rvMyAddress = Utils.findRequiredViewAsType(source, R.id.rv_my_receiving_address, "field 'rvMyAddress'", RecyclerView.class);
    target.rvNearbyAddress = Utils.findRequiredViewAsType(source, R.id.rv_nearby_address, "field 'rvNearbyAddress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReceivingAddressGMSActivity target = this.target;
    // Makes unbind one-shot: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvManagerAddress = null;
    target.tvCityName = null;
    target.ivSearch = null;
    target.rlSearchBar = null;
    target.appBarLayout = null;
    target.tvCurrentLocation = null;
    target.tvRelocation = null;
    target.rlCurrentLocation = null;
    target.tvMyAddress = null;
    target.llMyReceiving = null;
    target.rvMyAddress = null;
    target.rvNearbyAddress = null;

    // Listeners are detached through the stored views because the target's fields were nulled
    // above. This releases the anonymous listeners, which each hold the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvManagerAddressView.setOnClickListener(null);
    tvManagerAddressView = null;
    tvCityNameView.setOnClickListener(null);
    tvCityNameView = null;
    rlSearchBarView.setOnClickListener(null);
    rlSearchBarView = null;
    tvRelocationView.setOnClickListener(null);
    tvRelocationView = null;
    rlCurrentLocationView.setOnClickListener(null);
    rlCurrentLocationView = null;
  }
}
