/*
 * Connects ScanActivity's annotated fields to the views in its layout and routes clicks on
 * tv_can_not_connect to the activity's onClick through a debouncing listener. The constructor
 * finds each view by id and fails with the quoted field description when a view is missing or has
 * the wrong type. unbind nulls the fields, removes the click listener and clears the target, so a
 * second call throws.
 */
package com.dalvavo.gofit.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvavo.gofit.R;

public class ScanActivity_ViewBinding<T extends ScanActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View viewTvCanNotConnect;

  @UiThread
  public ScanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.scanResults = Utils.findRequiredViewAsType(source, R.id.scan_results, "field 'scanResults'", RecyclerView.class);
    target.swift = Utils.findRequiredViewAsType(source, R.id.swift, "field 'swift'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_can_not_connect, "field 'tv_can_find_bracelet' and method 'onClick'");
    target.tv_can_find_bracelet = Utils.castView(view, R.id.tv_can_not_connect, "field 'tv_can_find_bracelet'", TextView.class);
    viewTvCanNotConnect = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the current one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binding cannot be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scanResults = null;
    target.swift = null;
    target.tv_can_find_bracelet = null;

    viewTvCanNotConnect.setOnClickListener(null);
    viewTvCanNotConnect = null;

    this.target = null;
  }
}
