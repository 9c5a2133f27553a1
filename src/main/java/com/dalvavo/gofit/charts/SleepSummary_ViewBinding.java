/*
 * Binds SleepSummary's own views and resources after the base binding has handled the shared ones.
 * Each view is looked up by id with a type check. Colors, drawable, dimensions and string are
 * resolved once from the source view's context and theme. unbind clears only the view fields,
 * leaving the resource values in place.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;

public class SleepSummary_ViewBinding<T extends SleepSummary> extends SummaryBase_ViewBinding<T> {
  @UiThread
  public SleepSummary_ViewBinding(T target, View source) {
    super(target, source);

    // Lookup fails if the id is absent or the view has another type, and the quoted field name is
    // used in that failure message.
    target.count2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.count2, "field 'count2'", TextView.class);
    target.starttime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.starttime, "field 'starttime'", TextView.class);
    target.endtime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.endtime, "field 'endtime'", TextView.class);
    target.deephour = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.deephour, "field 'deephour'", TextView.class);
    target.deepminutes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.deepminutes, "field 'deepminutes'", TextView.class);
    target.soberhour = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.soberhour, "field 'soberhour'", TextView.class);
    target.soberminutes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.soberminutes, "field 'soberminutes'", TextView.class);
    target.lighthour = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lighthour, "field 'lighthour'", TextView.class);
    target.lightminutes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lightminutes, "field 'lightminutes'", TextView.class);
    target.chartsleeprange = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chartsleeprange, "field 'chartsleeprange'", BarChart.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Drawable and colors are resolved with the context's theme, so themed values follow the
    // hosting screen.
    target.sleeping_time = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.sleeping_time);
    target.colorMain = butterknife.internal.Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = butterknife.internal.Utils.getColor(res, theme, R.color.colorAccent);
    target.colorHighlight = butterknife.internal.Utils.getColor(res, theme, R.color.colorHighlight);
    // Dimensions are converted to whole pixel sizes here.
    target.txtfourth = res.getDimensionPixelSize(R.dimen.txtfourth);
    target.offsety = res.getDimensionPixelSize(R.dimen.offsety);
    target.default_value = res.getString(R.string.default_value);
  }

  @Override
  public void unbind() {
    // The target is held in a local first, so clearing the fields below does not depend on what
    // super.unbind leaves in target.
    Object source = target;

    super.unbind();

    ((T)source).count2 = null;
    ((T)source).starttime = null;
    ((T)source).endtime = null;
    ((T)source).deephour = null;
    ((T)source).deepminutes = null;
    ((T)source).soberhour = null;
    ((T)source).soberminutes = null;
    ((T)source).lighthour = null;
    ((T)source).lightminutes = null;
    ((T)source).chartsleeprange = null;
  }
}
