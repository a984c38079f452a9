/*
 * Binds CircleMessageActivity's title TextView and SuperRecyclerView by id, failing when either
 * view is missing or of another class. unbind sets both fields and the target to null, and throws
 * IllegalStateException if it is called a second time.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class CircleMessageActivity_ViewBinding<T extends CircleMessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CircleMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Ids must match the @BindView annotations on the same fields.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.recyclerView = null;

    this.target = null;
  }
}
