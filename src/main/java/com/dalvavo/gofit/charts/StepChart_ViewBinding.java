/*
 * Connects a StepChart to its layout. The constructor looks up each annotated view by id, stores
 * it in the target's fields, and wires the speaker icon to target.onClick. It also loads the
 * drawables, arrays, colours and dimension the target declares. unbind clears the view fields and
 * detaches the click listener, while the resource fields stay in place.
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

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Extends the ChartBase binding, whose constructor runs first through super before any StepChart
 * field is set.
 */
public class StepChart_ViewBinding<T extends StepChart> extends ChartBase_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewTvTTS;

  @UiThread
  public StepChart_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Utils here is the binding library's helper, not the app's Utils class; the Required lookups
    // throw with the field name in the message when the id is missing from the layout.
    target.summarycount = Utils.findRequiredViewAsType(source, R.id.summarycount, "field 'summarycount'", TextView.class);
    target.weekmetcount = Utils.findRequiredViewAsType(source, R.id.weekmetcount, "field 'weekmetcount'", TextView.class);
    target.metmin = Utils.findRequiredViewAsType(source, R.id.metmin, "field 'metmin'", TextView.class);
    target.step_summary_percent = Utils.findRequiredViewAsType(source, R.id.step_summary_percent, "field 'step_summary_percent'", TextView.class);
    target.chartcompare = Utils.findRequiredViewAsType(source, R.id.chartcompare, "field 'chartcompare'", BarChart.class);
    target.chartsummary = Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);
    view = Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    viewTvTTS = view;
    // The debouncing listener suppresses rapid repeat taps, so a burst of presses does not replay
    // setDate many times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Order follows the ids, so days[0] and progresses[0] are the oldest day of StepChart's
    // seven-day strip and index 6 is the chosen date.
    target.days = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.day0, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.day1, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.day2, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.day3, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.day4, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.day5, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.day6, "field 'days'", TextView.class));
    target.progresses = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.progress0, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(source, R.id.progress1, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(source, R.id.progress3, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(source, R.id.progress4, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(source, R.id.progress5, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(source, R.id.progress6, "field 'progresses'", ExProgressbar.class));

    // Resources are resolved through the view's context and theme, so colours and drawables follow
    // that theme.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.bar_chart_user = Utils.getDrawable(res, theme, R.drawable.bar_chart_user);
    target.home_step = Utils.getDrawable(res, theme, R.drawable.home_step);
    target.week_label = res.getStringArray(R.array.week_label);
    target.stepcompare = res.getIntArray(R.array.stepcompare);
    // Only a default; StepChart replaces it with server percentages on each setDate and server
    // reply.
    target.stepcomparevalue = res.getIntArray(R.array.stepcomparevalue);
    target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
    target.colorAlphaAccent = Utils.getColor(res, theme, R.color.colorAlphaAccent);
    // Stored in pixels; StepChart passes it to every progress bar.
    target.progresssizedy = res.getDimensionPixelSize(R.dimen.progresssizedy);
  }

  @Override
  public void unbind() {
    // Captured before the base unbind so the StepChart fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.summarycount = null;
    target.weekmetcount = null;
    target.metmin = null;
    // Clearing step_summary_percent is what makes StepChart's late server callback skip its
    // redraw.
    target.step_summary_percent = null;
    target.chartcompare = null;
    target.chartsummary = null;
    target.tvTTS = null;
    target.days = null;
    target.progresses = null;

    // Detaches the listener so the view no longer calls back into the old target.
    viewTvTTS.setOnClickListener(null);
    viewTvTTS = null;
  }
}
