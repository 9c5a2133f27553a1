/*
 * Binds DynamicHeartrareSummary's five views and its color under the source view after the
 * SummaryBase binding runs. unbind calls the base unbind and then sets those five view fields to
 * null, leaving the color.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import com.dalvavo.gofit.R;

public class DynamicHeartrareSummary_ViewBinding<T extends DynamicHeartrareSummary> extends SummaryBase_ViewBinding<T> {
    @UiThread
    public DynamicHeartrareSummary_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup throws if the id is missing or is not the named type, so the summary layout
        // must provide all five views.
        target.heartrate_max = Utils.findRequiredViewAsType(source, R.id.heartrate_max, "field 'heartrate_max'", TextView.class);
        target.heartrate_min = Utils.findRequiredViewAsType(source, R.id.heartrate_min, "field 'heartrate_min'", TextView.class);
        target.endtime = Utils.findRequiredViewAsType(source, R.id.endtime, "field 'endtime'", TextView.class);
        target.starttime = Utils.findRequiredViewAsType(source, R.id.starttime, "field 'starttime'", TextView.class);
        target.chartsummary = Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The color is resolved against the view's theme.
        target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
    }

    @Override
    public void unbind() {
        // The target is held in a local before super.unbind so its fields can still be cleared.
        T target = this.target;

        super.unbind();

        target.heartrate_max = null;
        target.heartrate_min = null;
        target.endtime = null;
        target.starttime = null;
        target.chartsummary = null;
    }
}
