/*
 * Binds OxygenSummary's indicator, color views, count text and three value views after the base
 * binding, and clears them in unbind.
 */
package com.dalvavo.gofit.charts;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvavo.gofit.R;

public class OxygenSummary_ViewBinding<T extends OxygenSummary> extends SummaryBase_ViewBinding<T> {
  @UiThread
  public OxygenSummary_ViewBinding(T target, View source) {
    super(target, source);

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.colorsect = Utils.findRequiredView(source, R.id.colorsect, "field 'colorsect'");
    target.colorchart = Utils.findRequiredView(source, R.id.colorchart, "field 'colorchart'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    // The array keeps the order value0, value1, value2, which is the order setColorChart receives.
    target.mValues = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.value0, "field 'mValues'"), 
        Utils.findRequiredView(source, R.id.value1, "field 'mValues'"), 
        Utils.findRequiredView(source, R.id.value2, "field 'mValues'"));
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Cleared after the base unbind, on the target captured above.
    target.indicator = null;
    target.colorsect = null;
    target.colorchart = null;
    target.count = null;
    target.mValues = null;
  }
}
