/*
 * Connects the advertisement dialog's views to its fields and to its click handler. bind finds
 * each required view in source, casts it into the target's fields, and gives the ad image and
 * close button debouncing listeners that both call onViewClicked. The returned unbinder keeps
 * those two clickable views so that unbind can remove their listeners and clear the fields. It can
 * do this only once.
 */
package com.branora.waimai.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branora.waimai.R;

public class AdvertisementDialog$$ViewBinder<T extends com.branora.waimai.dialog.AdvertisementDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_advertisement_dialog, "field 'mIvAdvertisementDialog' and method 'onViewClicked'");
    target.mIvAdvertisementDialog = finder.castView(view, R.id.iv_advertisement_dialog, "field 'mIvAdvertisementDialog'");
    // Stored so unbind can detach its listener later; the root layout gets no listener and so is
    // not stored.
    unbinder.ivAdvertisementView = view;
    // The debouncing listener suppresses rapid repeat clicks; both clickable views share
    // onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_root_advertisement_dialog, "field 'mLlRootAdvertisementDialog'");
    target.mLlRootAdvertisementDialog = finder.castView(view, R.id.ll_root_advertisement_dialog, "field 'mLlRootAdvertisementDialog'");
    // The close button has no field on the target; only its click listener is bound.
    view = finder.findRequiredView(source, R.id.iv_close_ad, "method 'onViewClicked'");
    unbinder.ivCloseAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.branora.waimai.dialog.AdvertisementDialog> implements Unbinder {
    private T target;

    View ivAdvertisementView;

    View ivCloseAdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Reverses bind: listeners are detached and both target fields are set back to null.
     */
    protected void unbind(T target) {
      ivAdvertisementView.setOnClickListener(null);
      target.mIvAdvertisementDialog = null;
      target.mLlRootAdvertisementDialog = null;
      ivCloseAdView.setOnClickListener(null);
    }
  }
}
