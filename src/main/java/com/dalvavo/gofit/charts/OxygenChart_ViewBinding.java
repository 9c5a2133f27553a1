/*
 * Binds OxygenChart's views, its click handler, drawables and colors from a source view after the
 * base binding, and undoes the view part in unbind. Every required lookup fails when its id is
 * missing or the view has the wrong type, so the layout must contain each id used here.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;

public class OxygenChart_ViewBinding<T extends OxygenChart> extends ChartRecord_ViewBinding<T> {
  /**
   * Kept so unbind can detach the click listener.
   */
  private View tvTTSClickView;

  @UiThread
  public OxygenChart_ViewBinding(T target, View source) {
    super(target, source);

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.chartsummary = Utils.findRequiredViewAsType(source, R.id.chartsummary, "field 'chartsummary'", BarChart.class);
    // One lookup serves both the tvTTS field and its click listener, and the failure message names
    // both.
    View view = Utils.findRequiredView(source, R.id.tvTTS, "field 'tvTTS' and method 'onClick'");
    target.tvTTS = Utils.castView(view, R.id.tvTTS, "field 'tvTTS'", ImageView.class);
    tvTTSClickView = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, then forwards to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Drawables and colors are resolved against the source context's theme.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.blood_oxygen = Utils.getDrawable(res, theme, R.drawable.blood_oxygen);
    target.recording = Utils.getDrawable(res, theme, R.drawable.recording);
    target.colorMain = Utils.getColor(res, theme, R.color.colorMain);
    target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, and the clears below use that local.
    T target = this.target;

    super.unbind();

    // Only view fields are cleared; drawables and colors keep their values.
    target.indicator = null;
    target.btn_submit = null;
    target.tv_submit = null;
    target.chartsummary = null;
    target.tvTTS = null;

    // Removing the listener drops its reference to the target.
    tvTTSClickView.setOnClickListener(null);
    tvTTSClickView = null;
  }
}
