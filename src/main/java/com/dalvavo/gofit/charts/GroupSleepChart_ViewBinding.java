/*
 * Connects a GroupSleepChart to its layout on top of the ChartBase binding. It fills the four
 * summary text views, the indicator, the four bar charts, the color row and section, six
 * sleep_chart_txt labels and the tvTTS button, and sends tvTTS clicks to target.onClick. It then
 * loads two drawables, six integer arrays, four colors and one pixel dimension from resources.
 * unbind clears every view field it set and removes the listener, leaving the resource values on
 * the target.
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

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;

public class GroupSleepChart_ViewBinding<T extends GroupSleepChart> extends ChartBase_ViewBinding<T> {
  /**
   * The tvTTS view, kept so unbind can detach its click listener.
   */
  private View view2131493177;

  @UiThread
  public GroupSleepChart_ViewBinding(final T target, View source) {
    // The superclass binding runs first here; unbind likewise calls super.unbind before clearing
    // these fields.
    super(target, source);

    View view;
    // Every lookup here is required: a missing id or a view of another type throws at bind time
    // with the field named in the message.
    target.summarycount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.summarycount, "field 'summarycount'", TextView.class);
    target.indicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.colorchart = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.colorchart, "field 'colorchart'", TableRow.class);
    target.chartaweek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chartaweek, "field 'chartaweek'", BarChart.class);
    target.chartgotobed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chartgotobed, "field 'chartgotobed'", BarChart.class);
    target.chartgetup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chartgetup, "field 'chartgetup'", BarChart.class);
    target.chartsleepless = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chartsleepless, "field 'chartsleepless'", BarChart.class);
    target.colorsect = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.colorsect, "field 'colorsect'", RelativeLayout.class);
    target.summarygotobed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.summarygotobed, "field 'summarygotobed'", TextView.class);
    // The six sleep_chart_txt fields are bound one by one, so renaming or dropping any of them in
    // the layout breaks binding.
    target.sleep_chart_txt11 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt11, "field 'sleep_chart_txt11'", TextView.class);
    target.sleep_chart_txt12 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt12, "field 'sleep_chart_txt12'", TextView.class);
    target.sleep_chart_txt21 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt21, "field 'sleep_chart_txt21'", TextView.class);
    target.sleep_chart_txt22 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt22, "field 'sleep_chart_txt22'", TextView.class);
    target.sleep_chart_txt31 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt31, "field 'sleep_chart_txt31'", TextView.class);
    target.sleep_chart_txt32 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sleep_chart_txt32, "field 'sleep_chart_txt32'", TextView.class);
    target.summarygetup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.summarygetup, "field 'summarygetup'", TextView.class);
    target.summarysleepless = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.summarysleepless, "field 'summarysleepless'", TextView.class);
    // tvTTS is first found as a plain View, so the same object can be cast into the field and also
    // given the listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = butterknife.internal.Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    view2131493177 = view;
    // The debounce drops repeat taps that arrive before the previous click has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.bar_chart_user = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.bar_chart_user);
    target.home_sleep = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.home_sleep);
    // Integer arrays come straight from Resources without the theme, and each one is loaded next
    // to its matching value array.
    target.sleepgotobed = res.getIntArray(R.array.sleepgotobed);
    target.sleepgotobedvalue = res.getIntArray(R.array.sleepgotobedvalue);
    target.sleepgetup = res.getIntArray(R.array.sleepgetup);
    target.sleepgetupvalue = res.getIntArray(R.array.sleepgetupvalue);
    target.sleepless = res.getIntArray(R.array.sleepless);
    target.sleeplessvalue = res.getIntArray(R.array.sleeplessvalue);
    // Colors are resolved with the context theme, so themed color resources follow the current
    // theme.
    target.colorMain = butterknife.internal.Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = butterknife.internal.Utils.getColor(res, theme, R.color.colorAccent);
    target.colorHighlight = butterknife.internal.Utils.getColor(res, theme, R.color.colorHighlight);
    target.colorAlphaAccent = butterknife.internal.Utils.getColor(res, theme, R.color.colorAlphaAccent);
    // getDimensionPixelSize converts the dimension to whole pixels, rounding and giving at least 1
    // for a nonzero size.
    target.paddingexlarge = res.getDimensionPixelSize(R.dimen.paddingexlarge);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind, so the nulling below reaches the target even if the superclass
    // drops its reference.
    T target = this.target;
    super.unbind();

    // Only the 18 view fields are nulled; the arrays, colors, drawables and the dimension stay on
    // the target.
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

    // unbind works once, because afterwards view2131493177 is null.
    view2131493177.setOnClickListener(null);
    view2131493177 = null;
  }
}
