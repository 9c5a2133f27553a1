/*
 * Wires DailyHeartrateChart's fields to views and resources found under the source view, after the
 * ChartRecord binding has bound the inherited ones. unbind runs the base class first and then sets
 * this class's view fields to null. The drawables, color and string keep their values.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvavo.gofit.R;

public class DailyHeartrateChart_ViewBinding<T extends DailyHeartrateChart> extends ChartRecord_ViewBinding<T> {
    @UiThread
    public DailyHeartrateChart_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws an exception naming the quoted field if the id is absent
        // or the view has the wrong type, so the layout must contain every one of these views.
        target.summarycount = Utils.findRequiredViewAsType(source, R.id.summarycount, "field 'summarycount'", TextView.class);
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", ImageView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        // The array order matters because setRecord writes status[i] into progress[i] and
        // times[i]. Indexes 0 through 4 must name the same zone in both arrays.
        target.progress = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.progress_relax, "field 'progress'", ProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.progress_fat, "field 'progress'", ProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.progress_heartenhance, "field 'progress'", ProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.progress_hearttolerance, "field 'progress'", ProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.progress_heartoxygen, "field 'progress'", ProgressBar.class)
        );
        target.times = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.unit_relax, "field 'times'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.unit_fat, "field 'times'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.unit_heartenhance, "field 'times'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.unit_hearttolerance, "field 'times'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.unit_heartoxygen, "field 'times'", TextView.class)
        );

        // Resources are resolved with the view's context theme so themed drawables and colors come
        // out right.
        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        target.home_heart_rate = Utils.getDrawable(res, theme, R.drawable.home_heart_rate);
        target.training = Utils.getDrawable(res, theme, R.drawable.training);
        target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
        target.heartrate_summaryunit = res.getString(R.string.heartrate_summaryunit);
    }

    @Override
    public void unbind() {
        // The target is held in a local before super.unbind so its fields can still be cleared
        // afterwards.
        T target = this.target;

        super.unbind();

        target.summarycount = null;
        target.btn_submit = null;
        target.tv_submit = null;
        target.progress = null;
        target.times = null;
    }
}
