/*
 * Fills the three @BindView fields of GroupRemoveActivity from the given root view and clears them
 * again in unbind. ButterKnife's findRequiredViewAsType fails when an id is missing or its view
 * has another type, and the description string names the field in that failure. unbind clears
 * this.target, so a second call throws IllegalStateException.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class GroupRemoveActivity_ViewBinding<T extends GroupRemoveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupRemoveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'clearSearch'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.query = null;
    target.clearSearch = null;

    this.target = null;
  }
}
