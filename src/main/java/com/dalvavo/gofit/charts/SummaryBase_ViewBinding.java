/*
 * Wires SummaryBase's three text views by id at construction and clears them on unbind.
 * findRequiredViewAsType fails if a view is missing or has another type.
 */
package com.dalvavo.gofit.charts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvavo.gofit.R;

public class SummaryBase_ViewBinding<T extends SummaryBase> implements Unbinder {
  protected T target;

  @UiThread
  public SummaryBase_ViewBinding(T target, View source) {
    this.target = target;

    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.labeldate = Utils.findRequiredViewAsType(source, R.id.labeldate, "field 'labeldate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.count = null;
    target.date = null;
    target.labeldate = null;

    this.target = null;
  }
}
