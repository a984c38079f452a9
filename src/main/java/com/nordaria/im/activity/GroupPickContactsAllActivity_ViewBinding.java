/*
 * Fills GroupPickContactsAllActivity's listView and root fields from a source view in the
 * constructor, and nulls them again in unbind. The source must already contain both ids when the
 * constructor runs.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class GroupPickContactsAllActivity_ViewBinding<T extends GroupPickContactsAllActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupPickContactsAllActivity_ViewBinding(T target, View source) {
    this.target = target;

    // root is taken as a plain View, so any view type works for it. list must be a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.root = Utils.findRequiredView(source, R.id.rl_root, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.root = null;

    // Clearing target is what makes a second unbind throw the check above rather than null the
    // fields again.
    this.target = null;
  }
}
