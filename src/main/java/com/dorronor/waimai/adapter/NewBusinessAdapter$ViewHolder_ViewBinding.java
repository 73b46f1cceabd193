/*
 * Connects the 22 view fields of a shop-list row holder to their views and releases them again.
 * The constructor keeps the holder as target and assigns each field with findRequiredViewAsType.
 * unbind takes the target, clears it, then sets every field back to null, so a holder is bound
 * once and unbound once. Field names and view ids do not always match, so a new field must be
 * added by id in the constructor and by name in unbind.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

/**
 * Looks up each ViewHolder field by view id in an item_rv_nearby row; a missing or mistyped view
 * throws.
 */
public class NewBusinessAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared mark.
   */
  private NewBusinessAdapter.ViewHolder target;

  public NewBusinessAdapter$ViewHolder_ViewBinding(NewBusinessAdapter.ViewHolder target, View source) {
    this.target = target;

    // The string argument only names the field in the error raised when the view is missing or of
    // another class.
    target.clItem = Utils.findRequiredViewAsType(source, R.id.cl_item, "field 'clItem'", ConstraintLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    // ivNewLabel reads the view iv_new_shop, so the field and id names differ here.
    target.ivNewLabel = Utils.findRequiredViewAsType(source, R.id.iv_new_shop, "field 'ivNewLabel'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSellCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
    target.tvHasProfing = Utils.findRequiredViewAsType(source, R.id.tv_has_proofing, "field 'tvHasProfing'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvStartDelivery = Utils.findRequiredViewAsType(source, R.id.tv_start_delivery, "field 'tvStartDelivery'", TextView.class);
    target.tvDeliveryMoney = Utils.findRequiredViewAsType(source, R.id.tv_delivery_money, "field 'tvDeliveryMoney'", TextView.class);
    target.tvDeliveryPriceTag = Utils.findRequiredViewAsType(source, R.id.tv_delivery_price_tag, "field 'tvDeliveryPriceTag'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.ivNearbyArrow = Utils.findRequiredViewAsType(source, R.id.iv_nearby_arrow, "field 'ivNearbyArrow'", ImageView.class);
    target.tvActivityCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_count, "field 'tvActivityCount'", TextView.class);
    // rlActivityCount and rlFeatures are the RelativeLayout fields. Changing either view's class
    // in the layout makes its lookup throw when the row is bound.
    target.rlActivityCount = Utils.findRequiredViewAsType(source, R.id.rl_activity_count, "field 'rlActivityCount'", RelativeLayout.class);
    target.rlFeatures = Utils.findRequiredViewAsType(source, R.id.rl_features, "field 'rlFeatures'", RelativeLayout.class);
    target.tvZiti = Utils.findRequiredViewAsType(source, R.id.tv_ziti, "field 'tvZiti'", TextView.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    // llActivity is the only LinearLayout field, and clItem the only ConstraintLayout field.
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.tvShopCarCount = Utils.findRequiredViewAsType(source, R.id.tv_shop_car_count, "field 'tvShopCarCount'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before any holder field is touched, so
    // a repeated call fails at once and changes nothing.
    NewBusinessAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, 22 in all, which lets the row's views
    // be released.
    target.clItem = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvDelivery = null;
    target.ivNewLabel = null;
    target.tvScore = null;
    target.tvSellCount = null;
    target.tvHasProfing = null;
    target.tvTips = null;
    target.tvStartDelivery = null;
    target.tvDeliveryMoney = null;
    target.tvDeliveryPriceTag = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.ivNearbyArrow = null;
    target.tvActivityCount = null;
    target.rlActivityCount = null;
    target.rlFeatures = null;
    target.tvZiti = null;
    target.tvRefund = null;
    target.llActivity = null;
    target.tvShopCarCount = null;
  }
}
