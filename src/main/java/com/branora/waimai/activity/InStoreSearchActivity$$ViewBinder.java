/*
 * Binds the views of an InStoreSearchActivity layout to the activity's fields and sends clicks on
 * five of them to its onViewClicked method. bind looks up each id in the source, casts the view
 * into the matching target field, and for clickable views records the view on an InnerUnbinder and
 * attaches a debouncing listener. The returned unbinder later removes those listeners and nulls
 * every bound field. It works once: a second unbind finds the target cleared and throws.
 */
package com.branora.waimai.activity;

import android.support.v7.widget.RecyclerView;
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

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.branora.common.widget.ClearEditText;
import com.branora.waimai.R;

public class InStoreSearchActivity$$ViewBinder<T extends InStoreSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is bound.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source; the quoted description names
    // the field, and the method where there is one, for that failure's message.
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    // The view is kept apart from the target field so unbind can still remove its listener; unbind
    // nulls target.llSearch only after that removal.
    unbinder.llSearchView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that follows another too quickly. All
    // five listeners call the same onViewClicked, so that method has to tell the views apart, for
    // example by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The id content_view fills the rvSearch field; the field name and the id differ, so a layout
    // edit must keep that id on the RecyclerView.
    view = finder.findRequiredView(source, R.id.content_view, "field 'rvSearch'");
    target.rvSearch = finder.castView(view, R.id.content_view, "field 'rvSearch'");
    view = finder.findRequiredView(source, R.id.iv_coucou, "field 'ivCoucou' and method 'onViewClicked'");
    target.ivCoucou = finder.castView(view, R.id.iv_coucou, "field 'ivCoucou'");
    unbinder.ivCoucouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tvCost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tvTips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tvTips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
    unbinder.tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom' and method 'onViewClicked'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    unbinder.llBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgCart, "field 'imgCart'");
    target.imgCart = finder.castView(view, R.id.imgCart, "field 'imgCart'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.rl_shopCart, "field 'rlShopCart' and method 'onViewClicked'");
    target.rlShopCart = finder.castView(view, R.id.rl_shopCart, "field 'rlShopCart'");
    unbinder.rlShopCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.minatoSheetLayout, "field 'minatoSheetLayout'");
    target.minatoSheetLayout = finder.castView(view, R.id.minatoSheetLayout, "field 'minatoSheetLayout'");
    view = finder.findRequiredView(source, R.id.bottomShopCartSheetLayout, "field 'shopCartLayout'");
    target.shopCartLayout = finder.castView(view, R.id.bottomShopCartSheetLayout, "field 'shopCartLayout'");
    view = finder.findRequiredView(source, R.id.bottomFormatSheetLayout, "field 'formatLayout'");
    target.formatLayout = finder.castView(view, R.id.bottomFormatSheetLayout, "field 'formatLayout'");
    view = finder.findRequiredView(source, R.id.statusview, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.statusview, "field 'statusView'");
    return unbinder;
  }

  /**
   * Protected factory that bind calls first, letting a binder for a subclass supply an unbinder
   * that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound activity and the five views that got click listeners, which are exactly the
   * ones unbind must detach.
   */
  protected static class InnerUnbinder<T extends InStoreSearchActivity> implements Unbinder {
    private T target;

    View llSearchView;

    View ivCoucouView;

    View tvSubmitView;

    View llBottomView;

    View rlShopCartView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call throws here instead of touching
      // views again.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      // The target is cleared only after every field is nulled, so the next call reaches the guard
      // above.
      this.target = null;
    }

    /**
     * Follows bind's order: for each clickable view the stored view's listener is set to null,
     * then the field is nulled; the other fields are only nulled.
     */
    protected void unbind(T target) {
      target.etContent = null;
      llSearchView.setOnClickListener(null);
      target.llSearch = null;
      target.toolbar = null;
      target.rvSearch = null;
      ivCoucouView.setOnClickListener(null);
      target.ivCoucou = null;
      target.tvCost = null;
      target.tvTips = null;
      tvSubmitView.setOnClickListener(null);
      target.tvSubmit = null;
      llBottomView.setOnClickListener(null);
      target.llBottom = null;
      target.imgCart = null;
      target.tvCount = null;
      rlShopCartView.setOnClickListener(null);
      target.rlShopCart = null;
      target.rlRoot = null;
      target.minatoSheetLayout = null;
      target.shopCartLayout = null;
      target.formatLayout = null;
      target.statusView = null;
    }
  }
}
