/*
 * Binds GroupStepChart's views, click handler and resources from a root view in the ButterKnife
 * style. The constructor looks up each view by id, casts it, stores it in the target, wires the
 * TTS image to target.onClick, and loads drawables, arrays, colors and a dimension through the
 * context's resources and theme. unbind reverses only the view part: it nulls the view fields,
 * detaches the listener, and leaves resource fields in place.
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

public class GroupStepChart_ViewBinding<T extends GroupStepChart> extends ChartBase_ViewBinding<T> {
  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View tvTTSView;

  @UiThread
  public GroupStepChart_ViewBinding(T target, View source) {
    // The base binding handles the inherited fields first.
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The theme is passed so theme-dependent drawables and colors resolve.
    Resources.Theme theme = context.getTheme();

    View view;
    // Utils here is butterknife.internal.Utils; a missing id fails at binding time instead of
    // leaving a null field.
    target.summarycount = Utils.findRequiredViewAsType(source, R.id.summarycount, "field 'summarycount'", TextView.class);
    target.weekmetcount = Utils.findRequiredViewAsType(source, R.id.weekmetcount, "field 'weekmetcount'", TextView.class);
    target.metmin = Utils.findRequiredViewAsType(source, R.id.metmin, "field 'metmin'", TextView.class);
    target.step_summary_percent = Utils.findRequiredViewAsType(source, R.id.step_summary_percent, "field 'step_summary_percent'", TextView.class);
    target.chartcompare = Utils.findRequiredViewAsType(source, R.id.chartcompare, "field 'chartcompare'", BarChart.class);
    target.chartsummary = Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);
    // One lookup serves both the field and the click method, and the description names both for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    tvTTSView = view;
    // Clicks go to onClick, which checks the id before redrawing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = source;
    // Lookup order day0..day6 fixes the array index that setLastWeekStatistics relies on.
    target.days = Utils.arrayOf(
        Utils.findRequiredViewAsType(view, R.id.day0, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(view, R.id.day1, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(view, R.id.day2, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(view, R.id.day3, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(view, R.id.day4, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(view, R.id.day5, "field 'days'", TextView.class),
        Utils.findRequiredViewAsType(view, R.id.day6, "field 'days'", TextView.class));
    target.progresses = Utils.arrayOf(
        Utils.findRequiredViewAsType(view, R.id.progress0, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(view, R.id.progress1, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(view, R.id.progress2, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(view, R.id.progress3, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(view, R.id.progress4, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(view, R.id.progress5, "field 'progresses'", ExProgressbar.class),
        Utils.findRequiredViewAsType(view, R.id.progress6, "field 'progresses'", ExProgressbar.class));
    target.bar_chart_user = Utils.getDrawable(res, theme, R.drawable.bar_chart_user);
    target.home_step = Utils.getDrawable(res, theme, R.drawable.home_step);
    target.week_label = res.getStringArray(R.array.week_label);
    target.stepcompare = res.getIntArray(R.array.stepcompare);
    // This resource array is what stepcomparevalue holds until setDate replaces it.
    target.stepcomparevalue = res.getIntArray(R.array.stepcomparevalue);
    target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
    target.colorAlphaAccent = Utils.getColor(res, theme, R.color.colorAlphaAccent);
    target.progresssizedy = res.getDimensionPixelSize(R.dimen.progresssizedy);
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can still be cleared after super.unbind().
    T target = this.target;
    super.unbind();

    target.summarycount = null;
    target.weekmetcount = null;
    target.metmin = null;
    target.step_summary_percent = null;
    target.chartcompare = null;
    target.chartsummary = null;
    target.tvTTS = null;
    target.days = null;
    target.progresses = null;

    tvTTSView.setOnClickListener(null);
    tvTTSView = null;
  }
}
