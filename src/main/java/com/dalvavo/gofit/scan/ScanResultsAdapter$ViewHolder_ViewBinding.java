/*
 * Connects a ScanResultsAdapter.ViewHolder to its row views and later releases them. The
 * constructor fills line1, line2 and icon from the standard android text1, text2 and icon ids, and
 * throws if any of them is missing or has the wrong type. unbind nulls those fields and the
 * target, so a second unbind throws.
 */
package com.dalvavo.gofit.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanResultsAdapter$ViewHolder_ViewBinding<T extends ScanResultsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ScanResultsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.line1 = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'line1'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'line2'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, android.R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.line1 = null;
    target.line2 = null;
    target.icon = null;

    this.target = null;
  }
}
