/*
 * Fills llNoGroups as a plain View and llGroupsRoot as a LinearLayout from the given root view,
 * failing if either id is missing. unbind nulls both fields and clears target, so a second unbind
 * throws IllegalStateException.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class GroupTagsActivity_ViewBinding<T extends GroupTagsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupTagsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llNoGroups = Utils.findRequiredView(source, R.id.llNoGroups, "field 'llNoGroups'");
    target.llGroupsRoot = Utils.findRequiredViewAsType(source, R.id.llGroupsRoot, "field 'llGroupsRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llNoGroups = null;
    target.llGroupsRoot = null;

    this.target = null;
  }
}
