/*
 * Wires UserInfoActivity's @BindView fields to views. The constructor looks up each id in the
 * source view, casts it to the field's declared type and assigns it; Butter Knife's
 * findRequiredViewAsType throws if a view is missing, and the description string names the field
 * in that error. unbind nulls every field and drops the target, and a second call fails with
 * IllegalStateException.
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
import com.hyphenate.easeui.widget.EaseImageView;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * Kept only between construction and unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public UserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The fields are package-visible, which lets this class, in the same package, assign them
    // directly.
    target.root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'root'", LinearLayout.class);
    target.iconRl = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'iconRl'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imageView'", EaseImageView.class);
    target.nameRl = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'nameRl'", RelativeLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.numRl = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'numRl'", RelativeLayout.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numTv'", TextView.class);
    target.boovIdRl = Utils.findRequiredViewAsType(source, R.id.rl_boovi_id, "field 'boovIdRl'", RelativeLayout.class);
    target.boovIdTv = Utils.findRequiredViewAsType(source, R.id.tv_boovi_id, "field 'boovIdTv'", TextView.class);
    target.qrRl = Utils.findRequiredViewAsType(source, R.id.rl_qr, "field 'qrRl'", RelativeLayout.class);
    target.genderRl = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'genderRl'", RelativeLayout.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'genderTv'", TextView.class);
    target.signatureRl = Utils.findRequiredViewAsType(source, R.id.rl_signature, "field 'signatureRl'", RelativeLayout.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'signatureTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the view references so the activity no longer reaches its old views.
    target.root = null;
    target.iconRl = null;
    target.imageView = null;
    target.nameRl = null;
    target.nameTv = null;
    target.numRl = null;
    target.numTv = null;
    target.boovIdRl = null;
    target.boovIdTv = null;
    target.qrRl = null;
    target.genderRl = null;
    target.genderTv = null;
    target.signatureRl = null;
    target.signatureTv = null;

    this.target = null;
  }
}
