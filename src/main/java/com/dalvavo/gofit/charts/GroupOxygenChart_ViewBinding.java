/*
 * Connects a GroupOxygenChart to its layout. The constructor looks up each required view and
 * stores it in the target, routes tvTTS clicks to target.onClick, and resolves drawables and
 * colors against the source view's theme. unbind reverses the view part. The superclass binding
 * runs first in both the constructor and unbind.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;

public class GroupOxygenChart_ViewBinding<T extends GroupOxygenChart> extends ChartRecord_ViewBinding<T> {
  /**
   * Kept so unbind can detach the click listener from the tvTTS view.
   */
  private View view2131493177;

  @UiThread
  public GroupOxygenChart_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so a layout change shows up at bind time.
    target.indicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.btn_submit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", ImageView.class);
    target.tv_submit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.chartsummary = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = butterknife.internal.Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    view2131493177 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.blood_oxygen = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.blood_oxygen);
    target.recording = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.recording);
    target.colorMain = butterknife.internal.Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = butterknife.internal.Utils.getColor(res, theme, R.color.colorAccent);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind, so the field clearing below still
    // reaches it if the superclass drops its reference.
    T target = this.target;
    super.unbind();

    target.indicator = null;
    target.btn_submit = null;
    target.tv_submit = null;
    target.chartsummary = null;
    target.tvTTS = null;

    // Only the view fields and the listener are cleared; the drawables and colors stay on the
    // target.
    view2131493177.setOnClickListener(null);
    view2131493177 = null;
  }
}
