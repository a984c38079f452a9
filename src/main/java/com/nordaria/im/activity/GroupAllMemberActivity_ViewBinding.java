/*
 * Looks up the member grid in the source view when the activity binds, and stores it in the
 * activity's users field. unbind clears that field and drops the activity reference.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class GroupAllMemberActivity_ViewBinding<T extends GroupAllMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupAllMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The member grid must be a GridView.
    target.users = Utils.findRequiredViewAsType(source, R.id.rv_users, "field 'users'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.users = null;

    // Clearing target last marks this binding as spent.
    this.target = null;
  }
}
