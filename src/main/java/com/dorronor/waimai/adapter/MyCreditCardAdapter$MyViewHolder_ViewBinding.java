/*
 * Fills the five fields of a saved-card row holder from the row view by id and clears them again
 * in unbind. Each findRequiredViewAsType lookup fails when the view is absent or of another type,
 * and the error message names the field.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

/**
 * Binds the views of one saved-card row to the fields of MyCreditCardAdapter.MyViewHolder.
 */
public class MyCreditCardAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, where null marks the bindings as cleared.
   */
  private MyCreditCardAdapter.MyViewHolder target;

  public MyCreditCardAdapter$MyViewHolder_ViewBinding(MyCreditCardAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.llCredit = Utils.findRequiredViewAsType(source, R.id.ll_credit, "field 'llCredit'", LinearLayout.class);
    target.ivCredit = Utils.findRequiredViewAsType(source, R.id.iv_credit, "field 'ivCredit'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCreditCardAdapter.MyViewHolder target = this.target;
    // target is nulled before the fields are, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCredit = null;
    target.ivCredit = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvUpdate = null;
  }
}
