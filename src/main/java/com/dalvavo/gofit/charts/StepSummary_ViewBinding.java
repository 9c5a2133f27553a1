/*
 * Binds the three value fields StepSummary declares after the base summary binding runs, and
 * clears them again in unbind; a missing id makes the required lookup throw.
 */
package com.dalvavo.gofit.charts;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvavo.gofit.R;

public class StepSummary_ViewBinding<T extends StepSummary> extends SummaryBase_ViewBinding<T> {
  @UiThread
  public StepSummary_ViewBinding(T target, View source) {
    super(target, source);

    target.value_distance = Utils.findRequiredViewAsType(source, R.id.value_distance, "field 'value_distance'", TextView.class);
    target.value_calories = Utils.findRequiredViewAsType(source, R.id.value_calories, "field 'value_calories'", TextView.class);
    target.value_duration = Utils.findRequiredViewAsType(source, R.id.value_duration, "field 'value_duration'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is taken before the base unbind so these fields can still be cleared.
    T target = this.target;
    super.unbind();

    target.value_distance = null;
    target.value_calories = null;
    target.value_duration = null;
  }
}
