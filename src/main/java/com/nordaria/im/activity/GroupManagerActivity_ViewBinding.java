/*
 * Binds GroupManagerActivity's two clickable rows by id and clears them again. The constructor
 * looks up each required view under the root and casts it to RelativeLayout. unbind nulls both
 * fields and the target, and a second unbind throws IllegalStateException.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class GroupManagerActivity_ViewBinding<T extends GroupManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rlGroupPower = Utils.findRequiredViewAsType(source, R.id.rl_group_manager_power, "field 'rlGroupPower'", RelativeLayout.class);
    target.rlGroupAdmin = Utils.findRequiredViewAsType(source, R.id.rl_group_admin, "field 'rlGroupAdmin'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlGroupPower = null;
    target.rlGroupAdmin = null;

    this.target = null;
  }
}
