/*
 * Connects RecordActivity's annotated fields to its views and resources. The constructor finds
 * title and listview in source, forwards list item clicks to target.onClick with the parent and
 * position, and loads four drawables and two strings. The drawables use source's theme. unbind
 * undoes only the view part and may run only once.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvavo.gofit.R;

public class RecordActivity_ViewBinding<T extends RecordActivity> implements Unbinder {
  protected T target;

  private View listviewView;

  @UiThread
  public RecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing. The description names both the field and the
    // click method that depend on it.
    view = Utils.findRequiredView(source, R.id.listview, "field 'listview' and method 'onClick'");
    target.listview = Utils.castView(view, R.id.listview, "field 'listview'", ListView.class);
    // The raw view is kept so unbind can remove the listener after target.listview has been
    // nulled.
    listviewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The item view and row id are dropped; onClick receives only the adapter and the
        // position.
        target.onClick( parent,  position);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.blood_pressure = Utils.getDrawable(res, theme, R.drawable.blood_pressure);
    target.blood_oxygen = Utils.getDrawable(res, theme, R.drawable.blood_oxygen);
    target.home_heart_rate = Utils.getDrawable(res, theme, R.drawable.home_heart_rate);
    target.training = Utils.getDrawable(res, theme, R.drawable.training);
    target.record_date = res.getString(R.string.record_date);
    target.record_date2 = res.getString(R.string.record_date2);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls this.target, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    // Only views and the listener are cleared. The drawables and strings stay assigned on the
    // activity.
    target.listview = null;

    ((AdapterView<?>) listviewView).setOnItemClickListener(null);
    listviewView = null;

    this.target = null;
  }
}
