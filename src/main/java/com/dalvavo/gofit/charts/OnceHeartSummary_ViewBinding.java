/*
 * Binds the summary's views for OnceHeartSummary by looking each id up in the source view, with
 * the five value views gathered into mValues in order value0 to value4; unbind clears the same
 * fields.
 */
package com.dalvavo.gofit.charts;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

public class OnceHeartSummary_ViewBinding<T extends OnceHeartSummary> extends SummaryBase_ViewBinding<T> {
  @UiThread
  public OnceHeartSummary_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredView calls throw when an id is missing from the layout, so the summary layout
    // must contain every one of these ids.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.colorsect = Utils.findRequiredView(source, R.id.colorsect, "field 'colorsect'");
    target.colorchart = Utils.findRequiredView(source, R.id.colorchart, "field 'colorchart'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.mValues = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.value0, "field 'mValues'"), 
        Utils.findRequiredView(source, R.id.value1, "field 'mValues'"), 
        Utils.findRequiredView(source, R.id.value2, "field 'mValues'"), 
        Utils.findRequiredView(source, R.id.value3, "field 'mValues'"), 
        Utils.findRequiredView(source, R.id.value4, "field 'mValues'"));
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() so its fields can still be cleared
    // after that call.
    T target = this.target;
    super.unbind();

    target.indicator = null;
    target.colorsect = null;
    target.colorchart = null;
    target.count = null;
    target.mValues = null;
  }
}
