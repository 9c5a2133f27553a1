/*
 * Connects OnceHeartrateChart to its layout and resources. Views are looked up by id, the speaker
 * view gets a click listener that calls the chart's onClick, and the drawables, colors and six
 * strings are loaded with the current theme. unbind clears the view fields and detaches the
 * listener.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

public class OnceHeartrateChart_ViewBinding<T extends OnceHeartrateChart> extends ChartRecord_ViewBinding<T> {
  /**
   * Holds the speaker view so unbind can remove its click listener without another lookup.
   */
  private View view2131493177;

  @UiThread
  public OnceHeartrateChart_ViewBinding(final T target, View source) {
    super(target, source);

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.chartsummary = Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    view2131493177 = view;
    // The debouncing listener ignores clicks that arrive right after one already handled, so rapid
    // taps do not start several readouts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // Drawables and colors are resolved against the theme of the source view's context so that
    // themed attributes apply.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.home_heart_rate = Utils.getDrawable(res, theme, R.drawable.home_heart_rate);
    target.recording = Utils.getDrawable(res, theme, R.drawable.recording);
    target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
    target.heartrate_value0 = res.getString(R.string.heartrate_value0);
    target.heartrate_value1 = res.getString(R.string.heartrate_value1);
    target.heartrate_value2 = res.getString(R.string.heartrate_value2);
    target.heartrate_value3 = res.getString(R.string.heartrate_value3);
    target.heartrate_value4 = res.getString(R.string.heartrate_value4);
    target.heartrate_value5 = res.getString(R.string.heartrate_value5);
  }

  @Override
  public void unbind() {
    // Only the view fields and the listener are cleared; the drawable, color and string fields
    // keep their values.
    T target = this.target;
    super.unbind();

    target.indicator = null;
    target.btn_submit = null;
    target.tv_submit = null;
    target.chartsummary = null;
    target.tvTTS = null;

    // Detaching the listener stops late clicks from calling onClick on an unbound target.
    view2131493177.setOnClickListener(null);
    view2131493177 = null;
  }
}
