/*
 * Wires GuiGeDialog's fields to views under a root view, and keeps the three click targets so
 * unbind can detach them. Binding happens once, in the constructor; unbind reverses it and may run
 * only once. All three taps call the same onViewClicked(View), which therefore has to tell them
 * apart by the view it receives.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binds the views of GuiGeDialog and routes taps on iv_close, tvAdd and tvMinus to its
 * onViewClicked.
 */
public class GuiGeDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private GuiGeDialog target;

  /**
   * Held only so unbind can clear its listener; tvAdd and iv_close have matching fields below.
   */
  private View tvMinusClickable;

  private View tvAddClickable;

  private View ivCloseClickable;

  public GuiGeDialog_ViewBinding(GuiGeDialog target) {
    // The content view must be set first, because the lookups start from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are looked up from source in the order below, and a missing required view stops binding
   * with an exception, leaving later fields unset.
   */
  public GuiGeDialog_ViewBinding(final GuiGeDialog target, View source) {
    this.target = target;

    View view;
    target.rvAttr = Utils.findRequiredViewAsType(source, R.id.rv_attr, "field 'rvAttr'", RecyclerView.class);
    target.tflSpec = Utils.findRequiredViewAsType(source, R.id.tfl_spec, "field 'tflSpec'", TagFlowLayout.class);
    // tvMinus is both a field and a click target, so it is found once, cast for the field and
    // reused for the listener; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.tvMinus, "field 'tvMinus' and method 'onViewClicked'");
    target.tvMinus = Utils.castView(view, R.id.tvMinus, "field 'tvMinus'", TextView.class);
    tvMinusClickable = view;
    // Butterknife's DebouncingOnClickListener wraps the tap and calls doClick, which forwards the
    // tapped view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    tvAddClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommCount = Utils.findRequiredViewAsType(source, R.id.tv_comm_count, "field 'tvCommCount'", TextView.class);
    target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvCommentName'", TextView.class);
    target.tvShenyu = Utils.findRequiredViewAsType(source, R.id.tv_shenyu, "field 'tvShenyu'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvCommPices = Utils.findRequiredViewAsType(source, R.id.tv_comm_pices, "field 'tvCommPices'", TextView.class);
    target.tvCommProduct = Utils.findRequiredViewAsType(source, R.id.tv_comm_product, "field 'tvCommProduct'", TextView.class);
    target.llAttr = Utils.findRequiredViewAsType(source, R.id.ll_attr, "field 'llAttr'", LinearLayout.class);
    target.llSpec = Utils.findRequiredViewAsType(source, R.id.ll_spec, "field 'llSpec'", LinearLayout.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.tvActivitySymbol = Utils.findRequiredViewAsType(source, R.id.tv_activity_symbol, "field 'tvActivitySymbol'", TextView.class);
    target.tvXiangou = Utils.findRequiredViewAsType(source, R.id.tv_xiangou, "field 'tvXiangou'", TextView.class);
    // iv_close has no field in the dialog, only the click method, so the view is kept only in
    // ivCloseClickable.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the view fields first, then removes the three click listeners and drops the held views,
   * so none of the views still reach the dialog.
   */
  @Override
  public void unbind() {
    GuiGeDialog target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAttr = null;
    target.tflSpec = null;
    target.tvMinus = null;
    target.tvAdd = null;
    target.tvCommCount = null;
    target.tvCommentName = null;
    target.tvShenyu = null;
    target.tvOriginalPrice = null;
    target.tvCommPices = null;
    target.tvCommProduct = null;
    target.llAttr = null;
    target.llSpec = null;
    target.llActivity = null;
    target.tvActivitySymbol = null;
    target.tvXiangou = null;

    tvMinusClickable.setOnClickListener(null);
    tvMinusClickable = null;
    tvAddClickable.setOnClickListener(null);
    tvAddClickable = null;
    ivCloseClickable.setOnClickListener(null);
    ivCloseClickable = null;
  }
}
