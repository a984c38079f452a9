/*
 * Binds the root view of a ContextMenuActivity from the given source view and clears it again on
 * unbind.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class ContextMenuActivity_ViewBinding<T extends ContextMenuActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContextMenuActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if source has no view with the root id.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;

    this.target = null;
  }
}
