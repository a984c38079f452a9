/*
 * Wires the circle permission screen's views into a CirclePermissionActivity. These are the
 * loading bar, the two permission rows with their switch buttons, and the title bar's right text.
 * The constructor looks up each view by id in the source view and stores it in the matching target
 * field. unbind releases those fields and can succeed only once.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.hyphenate.easeui.widget.EaseSwitchButton;

/**
 * T lets the binding fill fields of CirclePermissionActivity or any subclass of it.
 */
public class CirclePermissionActivity_ViewBinding<T extends CirclePermissionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CirclePermissionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or its view has a
    // different class, so a layout mismatch fails here rather than leaving a field null.
    target.loadingLl = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingLl'", LinearLayout.class);
    target.notHeRoot = Utils.findRequiredViewAsType(source, R.id.rl_permission_not_he, "field 'notHeRoot'", RelativeLayout.class);
    target.notHeSb = Utils.findRequiredViewAsType(source, R.id.not_he, "field 'notHeSb'", EaseSwitchButton.class);
    target.notMeRoot = Utils.findRequiredViewAsType(source, R.id.rl_permission_not_me, "field 'notMeRoot'", RelativeLayout.class);
    target.notMeSb = Utils.findRequiredViewAsType(source, R.id.not_me, "field 'notMeSb'", EaseSwitchButton.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the null check above and
    // throws.
    this.target = null;

    target.loadingLl = null;
    target.notHeRoot = null;
    target.notHeSb = null;
    target.notMeRoot = null;
    target.notMeSb = null;
    target.rightTv = null;
  }
}
