/*
 * Looks up the burn_root LinearLayout in the given view and stores it in the activity's burnRoot
 * field; the lookup fails if the layout lacks it. Unbind clears that field and the held target,
 * and a second unbind throws.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

/**
 * Butter Knife binding for ChatActivity: the burn-after-reading banner.
 */
public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.burnRoot = Utils.findRequiredViewAsType(source, R.id.burn_root, "field 'burnRoot'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.burnRoot = null;

    this.target = null;
  }
}
