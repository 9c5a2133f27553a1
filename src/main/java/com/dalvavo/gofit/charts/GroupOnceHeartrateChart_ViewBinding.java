/*
 * Binds GroupOnceHeartrateChart. After the base binding it looks up the indicator, submit icon and
 * text, bar chart and TTS button as required views. It wires the TTS button's clicks to
 * target.onClick and loads two drawables, two colours and six strings against the context theme.
 * unbind clears the view fields and detaches the click listener, after the base unbind.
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

public class GroupOnceHeartrateChart_ViewBinding<T extends GroupOnceHeartrateChart> extends ChartRecord_ViewBinding<T> {
  /**
   * The TTS button view is kept so unbind can detach its listener.
   */
  private View tvTTSView;

  @UiThread
  public GroupOnceHeartrateChart_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.chartsummary = Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);
    // The raw view is fetched first because it is needed both for the field cast and for attaching
    // the listener.
    view = Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    tvTTSView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so quick taps do not fire
    // onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();

    target.home_heart_rate = Utils.getDrawable(res, theme, R.drawable.home_heart_rate);
    target.recording = Utils.getDrawable(res, theme, R.drawable.recording);
    target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
    // The six value strings are loaded here even though the chart code never reads them.
    target.heartrate_value0 = res.getString(R.string.heartrate_value0);
    target.heartrate_value1 = res.getString(R.string.heartrate_value1);
    target.heartrate_value2 = res.getString(R.string.heartrate_value2);
    target.heartrate_value3 = res.getString(R.string.heartrate_value3);
    target.heartrate_value4 = res.getString(R.string.heartrate_value4);
    target.heartrate_value5 = res.getString(R.string.heartrate_value5);
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind, so its view fields can still be cleared
    // afterwards.
    T target = this.target;
    super.unbind();

    target.indicator = null;
    target.btn_submit = null;
    target.tv_submit = null;
    target.chartsummary = null;
    target.tvTTS = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the unbound target.
    tvTTSView.setOnClickListener(null);
    tvTTSView = null;
  }
}
