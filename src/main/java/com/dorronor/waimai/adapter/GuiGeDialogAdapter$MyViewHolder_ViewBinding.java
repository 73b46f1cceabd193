/*
 * Binds an attribute-group row holder. The constructor fills tflAttr and tvAttr from the row view
 * by id and fails if either view is missing or of the wrong type. unbind nulls both fields. The
 * target is cleared first, so unbind can run only once, and a second call throws.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binds the two holder fields of an attribute-group row and releases them in unbind.
 */
public class GuiGeDialogAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private GuiGeDialogAdapter.MyViewHolder target;

  public GuiGeDialogAdapter$MyViewHolder_ViewBinding(GuiGeDialogAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tflAttr = Utils.findRequiredViewAsType(source, R.id.tfl_attr, "field 'tflAttr'", TagFlowLayout.class);
    target.tvAttr = Utils.findRequiredViewAsType(source, R.id.tv_attr, "field 'tvAttr'", TextView.class);
  }

  @Override
  public void unbind() {
    GuiGeDialogAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tflAttr = null;
    target.tvAttr = null;
  }
}
