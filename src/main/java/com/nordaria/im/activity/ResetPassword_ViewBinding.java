/*
 * Wires ResetPassword's five annotated views to the views with matching ids under a root view: the
 * root layout, the title, both password inputs and the button. It also detaches them again. The
 * constructor must run before ResetPassword touches these fields. unbind nulls the fields and the
 * stored target, so calling it twice throws IllegalStateException.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class ResetPassword_ViewBinding<T extends ResetPassword> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPassword_ViewBinding(T target, View source) {
    this.target = target;

    // root also serves as the screen's loading target through getLoadingTargetView.
    target.root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'root'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_psw_title, "field 'title'", TextView.class);
    target.pswEt = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'pswEt'", EditText.class);
    target.pswAgainEt = Utils.findRequiredViewAsType(source, R.id.et_psw_again, "field 'pswAgainEt'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.btn, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.root = null;
    target.title = null;
    target.pswEt = null;
    target.pswAgainEt = null;
    target.button = null;

    this.target = null;
  }
}
