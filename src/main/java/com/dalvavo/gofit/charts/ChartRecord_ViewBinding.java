/*
 * Attaches ChartRecord's submit button and label views and its strings to the target. The button
 * click goes to onClickSubmit through a debouncing listener. unbind nulls the views and removes
 * the listener, after which ChartRecord's reset and resetError skip their view updates.
 */
package com.dalvavo.gofit.charts;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dalvavo.gofit.R;

public class ChartRecord_ViewBinding<T extends ChartRecord> extends ChartBase_ViewBinding<T> {
  /**
   * The button is kept here so unbind can remove its click listener.
   */
  private View view2131492910;

  @UiThread
  public ChartRecord_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClickSubmit'");
    target.btn_submit = butterknife.internal.Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", ImageView.class);
    view2131492910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    target.tv_submit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);

    Resources res = source.getResources();
    target.info_measuring = res.getString(R.string.info_measuring);
    target.info_stopmeasure = res.getString(R.string.info_stopmeasure);
    target.ok = res.getString(android.R.string.ok);
    target.cancel = res.getString(android.R.string.cancel);
    target.info_measureduration = res.getString(R.string.info_measureduration);
    target.info_measureinvalid = res.getString(R.string.info_measureinvalid);
  }

  /**
   * Nulls the bound views and detaches the click listener from the button saved at bind time.
   */
  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.btn_submit = null;
    target.tv_submit = null;

    view2131492910.setOnClickListener(null);
    view2131492910 = null;
  }
}
