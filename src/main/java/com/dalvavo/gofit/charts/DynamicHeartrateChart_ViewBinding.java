/*
 * Binds DynamicHeartrateChart's views and resources from a root view. The base binding runs first.
 * Then the summary text, submit icon and text, and the five progress bars and five unit labels are
 * looked up as required views. After that, two drawables, a colour and the unit string are loaded
 * against the context's theme. unbind clears only the view fields, after the base unbind; the
 * resource fields stay set.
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

public class DynamicHeartrateChart_ViewBinding<T extends DynamicHeartrateChart> extends ChartRecord_ViewBinding<T> {
  @UiThread
  public DynamicHeartrateChart_ViewBinding(T target, View source) {
    super(target, source);

    target.summarycount = Utils.findRequiredViewAsType(source, R.id.summarycount, "field 'summarycount'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    // The id order fixes the array order: relax, fat, heartenhance, hearttolerance, heartoxygen.
    // setRecord writes the summary counts into the bars in this order, so reordering the ids moves
    // the counts to other bars.
    target.progress = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.progress_relax, "field 'progress'", ProgressBar.class), Utils.findRequiredViewAsType(source, R.id.progress_fat, "field 'progress'", ProgressBar.class), Utils.findRequiredViewAsType(source, R.id.progress_heartenhance, "field 'progress'", ProgressBar.class), Utils.findRequiredViewAsType(source, R.id.progress_hearttolerance, "field 'progress'", ProgressBar.class), Utils.findRequiredViewAsType(source, R.id.progress_heartoxygen, "field 'progress'", ProgressBar.class));
    // The labels use the same zone order as the bars, so label k always describes bar k.
    target.times = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.unit_relax, "field 'times'", TextView.class), Utils.findRequiredViewAsType(source, R.id.unit_fat, "field 'times'", TextView.class), Utils.findRequiredViewAsType(source, R.id.unit_heartenhance, "field 'times'", TextView.class), Utils.findRequiredViewAsType(source, R.id.unit_hearttolerance, "field 'times'", TextView.class), Utils.findRequiredViewAsType(source, R.id.unit_heartoxygen, "field 'times'", TextView.class));

    // Drawables and colours are resolved with the source view's resources and theme, so themed
    // attributes take effect.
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
    // The target is held in a local before super.unbind, so the view fields can still be cleared
    // after the base call.
    T target = this.target;
    super.unbind();

    target.summarycount = null;
    target.btn_submit = null;
    target.tv_submit = null;
    target.progress = null;
    target.times = null;
  }
}
