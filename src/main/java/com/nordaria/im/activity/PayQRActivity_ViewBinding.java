/*
 * Connects PayQRActivity's four view fields to views in the inflated layout and clears them again.
 * The constructor looks up each id in source and assigns the view to target, and unbind nulls the
 * same fields.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class PayQRActivity_ViewBinding<T extends PayQRActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayQRActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, and the typed lookups also check the
    // view's class.
    target.flQRContent = Utils.findRequiredView(source, R.id.flQRContent, "field 'flQRContent'");
    target.tvPayQRTitle = Utils.findRequiredViewAsType(source, R.id.tvPayQRTitle, "field 'tvPayQRTitle'", TextView.class);
    target.tvStrScreenshot = Utils.findRequiredViewAsType(source, R.id.tvStrScreenshot, "field 'tvStrScreenshot'", TextView.class);
    target.ivPayQR = Utils.findRequiredViewAsType(source, R.id.ivPayQR, "field 'ivPayQR'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flQRContent = null;
    target.tvPayQRTitle = null;
    target.tvStrScreenshot = null;
    target.ivPayQR = null;

    this.target = null;
  }
}
