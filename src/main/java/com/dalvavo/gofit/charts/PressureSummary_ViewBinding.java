/*
 * Binds PressureSummary's two indicators, the shared color section, count text, the pressure_high
 * anchor and two four-view arrays after the base binding, and clears each one in unbind. Every
 * lookup is required, so a missing or wrongly typed id fails binding.
 */
package com.dalvavo.gofit.charts;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvavo.gofit.R;

public class PressureSummary_ViewBinding<T extends PressureSummary> extends SummaryBase_ViewBinding<T> {
  @UiThread
  public PressureSummary_ViewBinding(T target, View source) {
    super(target, source);

    target.pressure_low_indictor = Utils.findRequiredViewAsType(source, R.id.pressure_low_indictor, "field 'pressure_low_indictor'", ImageView.class);
    target.colorsect = Utils.findRequiredView(source, R.id.colorsect, "field 'colorsect'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.pressure_high_indictor = Utils.findRequiredViewAsType(source, R.id.pressure_high_indictor, "field 'pressure_high_indictor'", ImageView.class);
    // pressure_high is the view whose tree observer the summary listens on.
    target.pressure_high = Utils.findRequiredView(source, R.id.pressure_high, "field 'pressure_high'");
    // Both arrays keep the listed id order 1 to 4, which is the order setColorChart receives.
    target.pressure_lows = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.pressure_low_1, "field 'pressure_lows'"), 
        Utils.findRequiredView(source, R.id.pressure_low_2, "field 'pressure_lows'"), 
        Utils.findRequiredView(source, R.id.pressure_low_3, "field 'pressure_lows'"), 
        Utils.findRequiredView(source, R.id.pressure_low_4, "field 'pressure_lows'"));
    target.pressure_highs = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.pressure_high_1, "field 'pressure_highs'"), 
        Utils.findRequiredView(source, R.id.pressure_high_2, "field 'pressure_highs'"), 
        Utils.findRequiredView(source, R.id.pressure_high_3, "field 'pressure_highs'"), 
        Utils.findRequiredView(source, R.id.pressure_high_4, "field 'pressure_highs'"));
  }

  @Override
  public void unbind() {
    // Captured before super.unbind for the clears below.
    T target = this.target;

    super.unbind();

    target.pressure_low_indictor = null;
    target.colorsect = null;
    target.count = null;
    target.pressure_high_indictor = null;
    target.pressure_high = null;
    // The array fields are dropped as wholes; the views themselves are left as they are.
    target.pressure_lows = null;
    target.pressure_highs = null;
  }
}
