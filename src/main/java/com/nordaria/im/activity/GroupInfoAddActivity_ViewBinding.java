/*
 * Binds GroupInfoAddActivity's five view fields by id and clears them again. The constructor looks
 * up each id under the given root and casts the view to the field's type, failing if a view is
 * missing or of another type. unbind sets every field and the stored target to null.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.hyphenate.easeui.widget.EaseImageView;

public class GroupInfoAddActivity_ViewBinding<T extends GroupInfoAddActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupInfoAddActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headerImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headerImg'", EaseImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.firstLetterTv = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'firstLetterTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countTv'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'addBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerImg = null;
    target.nameTv = null;
    target.firstLetterTv = null;
    target.countTv = null;
    target.addBtn = null;

    this.target = null;
  }
}
