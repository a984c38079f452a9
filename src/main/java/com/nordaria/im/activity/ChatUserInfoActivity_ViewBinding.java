/*
 * Binds the settings views of a ChatUserInfoActivity to its fields, then clears them in unbind.
 * The constructor finds each view by resource id in the source view and assigns it to the target.
 * A missing id or a view of the wrong type makes construction fail with an exception naming the
 * field. unbind nulls each field and the stored target.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.hyphenate.easeui.widget.EaseSwitchButton;

public class ChatUserInfoActivity_ViewBinding<T extends ChatUserInfoActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null state is what makes a second unbind
   * throw.
   */
  protected T target;

  @UiThread
  public ChatUserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Bound as a plain View; the activity returns it as its loading target.
    target.root = Utils.findRequiredView(source, R.id.loading_root, "field 'root'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.addIv = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'addIv'", ImageView.class);
    target.getTopRv = Utils.findRequiredViewAsType(source, R.id.rl_get_top, "field 'getTopRv'", RelativeLayout.class);
    target.switchButtonTop = Utils.findRequiredViewAsType(source, R.id.sw_get_top, "field 'switchButtonTop'", EaseSwitchButton.class);
    target.quiteRv = Utils.findRequiredViewAsType(source, R.id.rl_quite, "field 'quiteRv'", RelativeLayout.class);
    target.switchButtonQuite = Utils.findRequiredViewAsType(source, R.id.sw_quite, "field 'switchButtonQuite'", EaseSwitchButton.class);
    target.clearTv = Utils.findRequiredViewAsType(source, R.id.tv_clear_massage, "field 'clearTv'", TextView.class);
    target.complaintTv = Utils.findRequiredViewAsType(source, R.id.tv_complaint, "field 'complaintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when bindings were already cleared, instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.avatar = null;
    target.nameTv = null;
    target.addIv = null;
    target.getTopRv = null;
    target.switchButtonTop = null;
    target.quiteRv = null;
    target.switchButtonQuite = null;
    target.clearTv = null;
    target.complaintTv = null;

    // Cleared last, so the guard above catches any later unbind call.
    this.target = null;
  }
}
