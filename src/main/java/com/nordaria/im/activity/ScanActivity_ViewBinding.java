/*
 * Assigns ScanActivity's scanner view and album link from the views with matching ids under a root
 * view, and clears them on unbind. A second unbind throws IllegalStateException because the stored
 * target is already null.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.nordaria.im.R;

public class ScanActivity_ViewBinding<T extends ScanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScanActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mZxingview must be bound before onStart, which starts the camera on it.
    target.mZxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZxingview'", ZXingView.class);
    target.albumTv = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'albumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mZxingview = null;
    target.albumTv = null;

    this.target = null;
  }
}
