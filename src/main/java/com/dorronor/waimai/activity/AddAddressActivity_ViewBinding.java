/*
 * Wires the views of an AddAddressActivity layout into the activity's fields and sends clicks on
 * five of them to its single onClick method. The constructor looks up each view by id and fails if
 * one is missing. It keeps the clickable views so that unbind can detach their listeners. After
 * unbind the binding cannot be used again, and a second call throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  /**
   * Each of these five fields holds a clickable view only so that unbind can remove its listener
   * later.
   */
  private View view7f09035b;

  private View view7f09044e;

  private View view7f09088e;

  private View view7f09088d;

  private View view7f090824;

  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content must
    // already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView and castView are split here because the raw view is also needed to attach
    // the listener and to store it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f09035b = view;
    // The debouncing listener drops a click that comes too soon after one it has just delivered.
    // Every listener passes the tapped view, so onClick can tell the five apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etConsigneeName = Utils.findRequiredViewAsType(source, R.id.et_consignee_name, "field 'etConsigneeName'", EditText.class);
    target.etConsigneePhone = Utils.findRequiredViewAsType(source, R.id.et_consignee_phone, "field 'etConsigneePhone'", EditText.class);
    target.tvConsigneeAddress = Utils.findRequiredViewAsType(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    view7f09044e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etHouseNumber = Utils.findRequiredViewAsType(source, R.id.et_house_number, "field 'etHouseNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_save, "field 'tvAddSave' and method 'onClick'");
    target.tvAddSave = Utils.castView(view, R.id.tv_add_save, "field 'tvAddSave'", TextView.class);
    view7f09088e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_detele, "field 'tvAddDetele' and method 'onClick'");
    target.tvAddDetele = Utils.castView(view, R.id.tv_add_detele, "field 'tvAddDetele'", TextView.class);
    view7f09088d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.branora.waimai.R.id.tvInternationalCode, "field 'tvInternationalCode' and method 'onClick'");
    target.tvInternationalCode = Utils.castView(view, com.branora.waimai.R.id.tvInternationalCode, "field 'tvInternationalCode'", TextView.class);
    view7f090824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // No listener is attached here, so unbind only nulls this field.
    target.typeGridView = Utils.findRequiredViewAsType(source, R.id.type_gridView, "field 'typeGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    AddAddressActivity target = this.target;
    // Copying target to a local and then nulling this.target makes a repeated unbind throw instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.etConsigneeName = null;
    target.etConsigneePhone = null;
    target.tvConsigneeAddress = null;
    target.llAddress = null;
    target.etHouseNumber = null;
    target.tvAddSave = null;
    target.tvAddDetele = null;
    target.tvInternationalCode = null;
    target.typeGridView = null;

    // The listeners capture target, so they are cleared to stop the views from keeping the
    // activity reachable.
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
    view7f09044e.setOnClickListener(null);
    view7f09044e = null;
    view7f09088e.setOnClickListener(null);
    view7f09088e = null;
    view7f09088d.setOnClickListener(null);
    view7f09088d = null;
    view7f090824.setOnClickListener(null);
    view7f090824 = null;
  }
}
