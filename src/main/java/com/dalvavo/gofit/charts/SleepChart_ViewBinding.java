/*
 * Binds SleepChart's own fields after ChartBase_ViewBinding has bound the base ones. It looks up
 * the required views: summary texts, an indicator, four BarCharts, a grid of text cells, a layout
 * and a table row. Taps on tvTTS go to target.onClick through a debouncing listener. It also loads
 * drawables, three pairs of int arrays, four colors and one pixel size from resources, using
 * source's theme. unbind clears the views and the listener and leaves the resource values in
 * place.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;

public class SleepChart_ViewBinding<T extends SleepChart> extends ChartBase_ViewBinding<T> {
  private View tvTTSView;

  @UiThread
  public SleepChart_ViewBinding(final T target, View source) {
    // The base class runs first, so its fields are set before SleepChart's.
    super(target, source);

    // Each findRequiredViewAsType throws if the id is missing from the layout or the view has
    // another class. The layout must therefore contain every one of these views.
    target.summarycount = Utils.findRequiredViewAsType(source, R.id.summarycount, "field 'summarycount'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.colorchart = Utils.findRequiredViewAsType(source, R.id.colorchart, "field 'colorchart'", TableRow.class);
    target.chartaweek = Utils.findRequiredViewAsType(source, R.id.chartaweek, "field 'chartaweek'", BarChart.class);
    target.chartgotobed = Utils.findRequiredViewAsType(source, R.id.chartgotobed, "field 'chartgotobed'", BarChart.class);
    target.chartgetup = Utils.findRequiredViewAsType(source, R.id.chartgetup, "field 'chartgetup'", BarChart.class);
    target.chartsleepless = Utils.findRequiredViewAsType(source, R.id.chartsleepless, "field 'chartsleepless'", BarChart.class);
    target.colorsect = Utils.findRequiredViewAsType(source, R.id.colorsect, "field 'colorsect'", RelativeLayout.class);
    target.summarygotobed = Utils.findRequiredViewAsType(source, R.id.summarygotobed, "field 'summarygotobed'", TextView.class);
    target.sleep_chart_txt11 = Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt11, "field 'sleep_chart_txt11'", TextView.class);
    target.sleep_chart_txt12 = Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt12, "field 'sleep_chart_txt12'", TextView.class);
    target.sleep_chart_txt21 = Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt21, "field 'sleep_chart_txt21'", TextView.class);
    target.sleep_chart_txt22 = Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt22, "field 'sleep_chart_txt22'", TextView.class);
    target.sleep_chart_txt31 = Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt31, "field 'sleep_chart_txt31'", TextView.class);
    target.sleep_chart_txt32 = Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt32, "field 'sleep_chart_txt32'", TextView.class);
    target.summarygetup = Utils.findRequiredViewAsType(source, R.id.summarygetup, "field 'summarygetup'", TextView.class);
    target.summarysleepless = Utils.findRequiredViewAsType(source, R.id.summarysleepless, "field 'summarysleepless'", TextView.class);
    View view;
    // The raw view is kept separately so unbind can remove the listener after target.tvTTS is
    // nulled.
    view = Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    tvTTSView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // dispatched, so a burst of taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick( clicked);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.bar_chart_user = Utils.getDrawable(res, theme, R.drawable.bar_chart_user);
    target.home_sleep = Utils.getDrawable(res, theme, R.drawable.home_sleep);
    // Loaded as plain int arrays with no length check here. SleepChart decides how each array is
    // paired with its "value" counterpart.
    target.sleepgotobed = res.getIntArray(R.array.sleepgotobed);
    target.sleepgotobedvalue = res.getIntArray(R.array.sleepgotobedvalue);
    target.sleepgetup = res.getIntArray(R.array.sleepgetup);
    target.sleepgetupvalue = res.getIntArray(R.array.sleepgetupvalue);
    target.sleepless = res.getIntArray(R.array.sleepless);
    target.sleeplessvalue = res.getIntArray(R.array.sleeplessvalue);
    // Utils.getColor resolves the color against the theme, so themed color resources take the
    // theme's value.
    target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
    target.colorHighlight = Utils.getColor(res, theme, R.color.colorHighlight);
    target.colorAlphaAccent = Utils.getColor(res, theme, R.color.colorAlphaAccent);
    // getDimensionPixelSize converts the dimension to whole pixels for the current screen density.
    target.paddingexlarge = res.getDimensionPixelSize(R.dimen.paddingexlarge);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable for the clearing below, whatever super.unbind does
    // to this.target.
    T target = this.target;

    super.unbind();

    target.summarycount = null;
    target.indicator = null;
    target.colorchart = null;
    target.chartaweek = null;
    target.chartgotobed = null;
    target.chartgetup = null;
    target.chartsleepless = null;
    target.colorsect = null;
    target.summarygotobed = null;
    target.sleep_chart_txt11 = null;
    target.sleep_chart_txt12 = null;
    target.sleep_chart_txt21 = null;
    target.sleep_chart_txt22 = null;
    target.sleep_chart_txt31 = null;
    target.sleep_chart_txt32 = null;
    target.summarygetup = null;
    target.summarysleepless = null;
    target.tvTTS = null;

    // Removing the listener ends the view's hold on the target through the anonymous listener.
    tvTTSView.setOnClickListener(null);
    tvTTSView = null;
  }
}
