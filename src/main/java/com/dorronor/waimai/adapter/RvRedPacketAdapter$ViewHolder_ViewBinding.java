/*
 * Fills the four TextView fields of RvRedPacketAdapter.ViewHolder by looking up their ids in the
 * row view, and unbind clears them again.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class RvRedPacketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvRedPacketAdapter.ViewHolder target;

  public RvRedPacketAdapter$ViewHolder_ViewBinding(RvRedPacketAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view is not a TextView, so the
    // holder never starts with a null field.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tvType, "field 'tvType'", TextView.class);
    target.tvScale = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tvScale, "field 'tvScale'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, com.branora.waimai.R.id.tvDate, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    RvRedPacketAdapter.ViewHolder target = this.target;
    // unbind works only once: the first call nulls target, and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvType = null;
    target.tvScale = null;
    target.tvDate = null;
  }
}
