/*
 * Connects a CalendarActivity to its layout: three text views and the two month grids, whose item
 * clicks both go to target.onClick with the adapter view and position. It also sets the drawable,
 * colours, dimensions and month format resolved from the source view's context. Drawables and
 * colours are read through the context's theme, so theme-dependent values resolve. unbind nulls
 * the view fields and detaches both item listeners, may run only once, and leaves the resource
 * fields as they are.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;

public class CalendarActivity_ViewBinding<T extends CalendarActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the item listeners after the target's fields are nulled.
   */
  private View currentView;
  private View previousView;

  @UiThread
  public CalendarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.currentmonth = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.currentmonth, "field 'currentmonth'", TextView.class);
    target.previousmonth = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.previousmonth, "field 'previousmonth'", TextView.class);

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.current, "field 'current' and method 'onClick'");
    target.current = butterknife.internal.Utils.castView(view, R.id.current, "field 'current'", GridView.class);
    currentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Both grids share one handler; onClick tells them apart by the month stored in the grid's
        // tag.
        target.onClick(p0, p2);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.previous, "field 'previous' and method 'onClick'");
    target.previous = butterknife.internal.Utils.castView(view, R.id.previous, "field 'previous'", GridView.class);
    previousView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onClick(p0, p2);
      }
    });

    Context appContext = source.getContext();
    Resources res = appContext.getResources();
    Resources.Theme theme = appContext.getTheme();
    target.round = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.round);
    target.colorMain = butterknife.internal.Utils.getColor(res, theme, R.color.colorMain);
    target.colorHighlight = butterknife.internal.Utils.getColor(res, theme, R.color.colorHighlight);
    // getDimensionPixelSize converts the dimension to whole pixels, which setDays multiplies by
    // the week count.
    target.weekheight = res.getDimensionPixelSize(R.dimen.weekheight);
    target.paddingtidy = res.getDimensionPixelSize(R.dimen.paddingtidy);
    target.month_format = res.getString(R.string.month_format);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.currentmonth = null;
    target.previousmonth = null;
    target.current = null;
    target.previous = null;

    ((AdapterView<?>) currentView).setOnItemClickListener(null);
    currentView = null;
    ((AdapterView<?>) previousView).setOnItemClickListener(null);
    previousView = null;

    this.target = null;
  }
}
