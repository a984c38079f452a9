/*
 * On construction, assigns the tv_transmit TextView found in the given source view to
 * target.transmitTv. unbind clears that field and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

/**
 * Butter Knife binding for VideoPlayActivity: the "more" button.
 */
public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, with the quoted field description in its message, when the view is missing or has
    // another type.
    target.transmitTv = Utils.findRequiredViewAsType(source, R.id.tv_transmit, "field 'transmitTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.transmitTv = null;

    this.target = null;
  }
}
