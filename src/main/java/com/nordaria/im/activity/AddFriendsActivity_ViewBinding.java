/*
 * Connects the four view fields of AddFriendsActivity to their views in the inflated layout, and
 * clears them on unbind.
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

public class AddFriendsActivity_ViewBinding<T extends AddFriendsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddFriendsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its ID is missing from the layout or the view is not the declared
    // type.
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'searchTv'", TextView.class);
    target.rootQr = Utils.findRequiredViewAsType(source, R.id.ll_my_qr, "field 'rootQr'", LinearLayout.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    target.rootScan = Utils.findRequiredViewAsType(source, R.id.rl_sacn_qr, "field 'rootScan'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is cleared below, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchTv = null;
    target.rootQr = null;
    target.phoneTv = null;
    target.rootScan = null;

    this.target = null;
  }
}
