/*
 * Wires the feedback screen's five views into a FeedbackActivity and later releases them. The
 * constructor looks up each view by ID inside the given source view and assigns it to the target's
 * field. unbind clears those fields and the stored target, so it can run only once per binding.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

/**
 * 类描述：反馈
 */

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  /**
   * Held so unbind can reach the same activity; it becomes null after unbind, which is how a
   * second call is detected.
   */
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvCancel = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'");
    target.tvComplete = Utils.findRequiredView(source, R.id.tvComplete, "field 'tvComplete'");
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rlFeedback, "field 'rlFeedback'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;
    target.tvNum = null;
    target.tvCancel = null;
    target.tvComplete = null;
    target.rlFeedback = null;

    this.target = null;
  }
}
