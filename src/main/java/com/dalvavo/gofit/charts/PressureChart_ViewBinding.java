/*
 * Binds PressureChart's chart view, its speak button with click handler, two drawables and three
 * colors from a source view after the base binding. unbind detaches the listener and clears the
 * two view fields. Every required lookup fails when its id is missing or has the wrong type.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;

public class PressureChart_ViewBinding<T extends PressureChart> extends ChartRecord_ViewBinding<T> {
  private View tvTTSClickView;

  @UiThread
  public PressureChart_ViewBinding(T target, View source) {
    super(target, source);

    target.chartsummary = Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);
    // One lookup gives both the field and the click target.
    View view = Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    tvTTSClickView = view;
    // Quick repeat clicks are dropped before onClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Resolved through the source context's theme; colorHighlight paints the diastolic bars.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.blood_pressure = Utils.getDrawable(res, theme, R.drawable.blood_pressure);
    target.recording = Utils.getDrawable(res, theme, R.drawable.recording);
    target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
    target.colorHighlight = Utils.getColor(res, theme, R.color.colorHighlight);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind, and the clears below use it.
    T target = this.target;

    super.unbind();

    target.chartsummary = null;
    target.tvTTS = null;

    // Detaching the listener drops its reference to the target.
    tvTTSClickView.setOnClickListener(null);
    tvTTSClickView = null;
  }
}
