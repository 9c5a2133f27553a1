/*
 * Connects a GroupPressureChart to its layout after the superclass binding. It looks up the bar
 * chart and the tvTTS view, routes tvTTS clicks to target.onClick, and resolves the two drawables
 * and three colors against the source view's theme. unbind clears the two view fields and detaches
 * the click listener.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;

public class GroupPressureChart_ViewBinding<T extends GroupPressureChart> extends ChartRecord_ViewBinding<T> {
  /**
   * Holds the tvTTS view so unbind can remove its listener.
   */
  private View view2131493177;

  @UiThread
  public GroupPressureChart_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.chartsummary = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);
    // A missing or wrongly typed view makes these lookups throw, with the field named in the
    // message.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = butterknife.internal.Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    view2131493177 = view;
    // Debounced so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.blood_pressure = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.blood_pressure);
    target.recording = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.recording);
    target.colorMain = butterknife.internal.Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = butterknife.internal.Utils.getColor(res, theme, R.color.colorAccent);
    target.colorHighlight = butterknife.internal.Utils.getColor(res, theme, R.color.colorHighlight);
  }

  @Override
  public void unbind() {
    // Read before super.unbind in case the superclass clears its target reference.
    T target = this.target;
    super.unbind();

    target.chartsummary = null;
    target.tvTTS = null;

    view2131493177.setOnClickListener(null);
    view2131493177 = null;
  }
}
