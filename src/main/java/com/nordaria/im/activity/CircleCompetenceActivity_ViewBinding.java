/*
 * Binds the ten views that CircleCompetenceActivity annotates with @BindView, and clears them
 * again. The constructor finds each id in source through Utils.findRequiredViewAsType, which fails
 * and names the quoted field when a view is missing or of the wrong class. unbind sets every field
 * and the stored target to null, and a second call throws IllegalStateException.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class CircleCompetenceActivity_ViewBinding<T extends CircleCompetenceActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the activity; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public CircleCompetenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id and field here must match the @BindView annotation on the same field in
    // CircleCompetenceActivity.
    target.publishLl = Utils.findRequiredViewAsType(source, R.id.ll_publish, "field 'publishLl'", LinearLayout.class);
    target.publicCb = Utils.findRequiredViewAsType(source, R.id.cb_publish, "field 'publicCb'", CheckBox.class);
    target.privateLl = Utils.findRequiredViewAsType(source, R.id.ll_private, "field 'privateLl'", LinearLayout.class);
    target.privateCb = Utils.findRequiredViewAsType(source, R.id.cb_private, "field 'privateCb'", CheckBox.class);
    target.portionLl = Utils.findRequiredViewAsType(source, R.id.ll_portion, "field 'portionLl'", LinearLayout.class);
    target.portionTv = Utils.findRequiredViewAsType(source, R.id.tv_portion, "field 'portionTv'", TextView.class);
    target.portionCb = Utils.findRequiredViewAsType(source, R.id.cb_portion, "field 'portionCb'", CheckBox.class);
    target.notLl = Utils.findRequiredViewAsType(source, R.id.ll_not, "field 'notLl'", LinearLayout.class);
    target.notCb = Utils.findRequiredViewAsType(source, R.id.cb_not, "field 'notCb'", CheckBox.class);
    target.notTv = Utils.findRequiredViewAsType(source, R.id.tv_not, "field 'notTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publishLl = null;
    target.publicCb = null;
    target.privateLl = null;
    target.privateCb = null;
    target.portionLl = null;
    target.portionTv = null;
    target.portionCb = null;
    target.notLl = null;
    target.notCb = null;
    target.notTv = null;

    this.target = null;
  }
}
