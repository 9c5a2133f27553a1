/*
 * Wires an Announcement target to its layout. The constructor looks up each required view under
 * the source root by id and casts it into the target's field. It attaches click handlers for the
 * two tab buttons and the list, and copies four string resources into the target. unbind reverses
 * the view wiring by nulling the view fields and detaching the listeners it kept references to. It
 * may run only once per binding, because it clears target and a second call throws.
 */
package com.dalvavo.gofit.charts;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class Announcement_ViewBinding<T extends Announcement> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners set on these views after the target's own fields
   * are nulled.
   */
  private View btnSystemView;
  private View btnCompanyView;
  private View listviewView;

  @UiThread
  public Announcement_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and handler in the error raised when the layout lacks
    // this id; the view stays a plain View until it is cast on the next line.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_system, "field 'btn_system' and method 'onClickSystem'");
    target.btn_system = butterknife.internal.Utils.castView(view, R.id.btn_system, "field 'btn_system'", TextView.class);
    btnSystemView = view;
    // ButterKnife's debouncing listener suppresses repeat clicks delivered in quick succession, so
    // a fast double tap reaches onClickSystem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSystem();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_company, "field 'btn_company' and method 'onClickCompany'");
    target.btn_company = butterknife.internal.Utils.castView(view, R.id.btn_company, "field 'btn_company'", TextView.class);
    btnCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCompany();
      }
    });
    target.img_system = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_system, "field 'img_system'", ImageView.class);
    target.img_company = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_company, "field 'img_company'", ImageView.class);
    // Item clicks pass only the adapter view and position on to target.onClick; the clicked row
    // view and the row id are dropped.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.listview, "field 'listview' and method 'onClick'");
    target.listview = butterknife.internal.Utils.castView(view, R.id.listview, "field 'listview'", ListView.class);
    listviewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onClick(p0, p2);
      }
    });
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.swift = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swift, "field 'swift'", SwipeRefreshLayout.class);
    target.detailcontent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.detailcontent, "field 'detailcontent'", LinearLayout.class);
    target.maincontent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.maincontent, "field 'maincontent'", RelativeLayout.class);
    target.announcetitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.announcetitle, "field 'announcetitle'", TextView.class);
    target.announcecontent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.announcecontent, "field 'announcecontent'", TextView.class);

    // These strings are resolved once at bind time, and unbind does not clear them.
    Resources res = source.getResources();
    target.announcement_error = res.getString(R.string.announcement_error);
    target.announcement_company = res.getString(R.string.announcement_company);
    target.announcement_system = res.getString(R.string.announcement_system);
    target.err_title = res.getString(R.string.err_title);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; failing here keeps a second unbind from touching the
    // nulled listener references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_system = null;
    target.btn_company = null;
    target.img_system = null;
    target.img_company = null;
    target.listview = null;
    target.title = null;
    target.date = null;
    target.swift = null;
    target.detailcontent = null;
    target.maincontent = null;
    target.announcetitle = null;
    target.announcecontent = null;

    btnSystemView.setOnClickListener(null);
    btnSystemView = null;
    btnCompanyView.setOnClickListener(null);
    btnCompanyView = null;
    ((AdapterView<?>) listviewView).setOnItemClickListener(null);
    listviewView = null;

    this.target = null;
  }
}
