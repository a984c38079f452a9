/*
 * Connects RemindActivity's four annotated view fields to the views with matching ids under a
 * given root view, and detaches them again. The constructor fills the fields, and unbind nulls
 * them along with the stored target, so a second unbind throws.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.hyphenate.easeui.widget.EaseImageView;

public class RemindActivity_ViewBinding<T extends RemindActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RemindActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when a required view is absent or is of a
    // different type.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarIv'", EaseImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.fromTv = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'fromTv'", TextView.class);
    target.knowTv = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'knowTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.avatarIv = null;
    target.nameTv = null;
    target.fromTv = null;
    target.knowTv = null;

    this.target = null;
  }
}
