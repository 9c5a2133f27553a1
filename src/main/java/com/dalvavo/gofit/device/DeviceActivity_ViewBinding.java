/*
 * Binds DeviceActivity's connection status TextView: the constructor looks it up in the source
 * view, stores it in the target's field and keeps the target, and unbind nulls both the field and
 * the kept target.
 */
package com.dalvavo.gofit.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvavo.gofit.R;

/**
 * Connects DeviceActivity's connection status line to its field when bound, and clears it again
 * on unbind.
 */
public class DeviceActivity_ViewBinding<T extends DeviceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tvConnectState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvConnectState = null;

    this.target = null;
  }
}
