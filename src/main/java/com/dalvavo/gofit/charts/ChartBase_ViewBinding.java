/*
 * Connects ChartBase's annotated fields to the activity's views. The constructor looks up the
 * title, the title icon and the date button, attaches a click listener that calls onClickDate, and
 * reads the no-connection string once; unbind undoes the view links.
 */
package com.dalvavo.gofit.charts;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavo.gofit.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class ChartBase_ViewBinding<T extends ChartBase> implements Unbinder {
  protected T target;

  /**
   * Holds the date button so unbind can remove its listener after the field is cleared.
   */
  private View view2131492901;

  @UiThread
  public ChartBase_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the field, when the id is absent or the view has
    // another type.
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleicon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleicon, "field 'titleicon'", ImageView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_date, "field 'btn_date' and method 'onClickDate'");
    target.btn_date = butterknife.internal.Utils.castView(view, R.id.btn_date, "field 'btn_date'", ImageView.class);
    view2131492901 = view;
    // The debouncing listener ignores clicks that arrive before the previous click's reset is
    // posted, so a quick double tap opens history once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDate();
      }
    });
    Resources res = source.getResources();
    target.error_noconnection = res.getString(R.string.error_noconnection);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.titleicon = null;
    target.btn_date = null;

    view2131492901.setOnClickListener(null);
    view2131492901 = null;

    this.target = null;
  }
}
