/*
 * Binds the nickname, signature and gender views of a ChangeNickNameRrSignatureActivity to its
 * fields, and later clears them. The constructor looks up each view by resource id in the given
 * source view and writes it into the target's field. unbind reverses this by nulling every field
 * and then the stored target. The expected order is one construction after the layout exists, then
 * a single unbind.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class ChangeNickNameRrSignatureActivity_ViewBinding<T extends ChangeNickNameRrSignatureActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public ChangeNickNameRrSignatureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredView and findRequiredViewAsType fail with an exception naming the
    // field when the id is absent or the view has another type. A layout change that drops any of
    // these ids therefore breaks binding at construction time.
    target.root = Utils.findRequiredView(source, R.id.ll_root, "field 'root'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.finishTv = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'finishTv'", TextView.class);
    target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'nickNameEt'", EditText.class);
    target.signatureRl = Utils.findRequiredViewAsType(source, R.id.rl_signature, "field 'signatureRl'", RelativeLayout.class);
    target.signatureEt = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'signatureEt'", EditText.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numTv'", TextView.class);
    target.genderLl = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'genderLl'", LinearLayout.class);
    target.manRl = Utils.findRequiredViewAsType(source, R.id.rl_gender_man, "field 'manRl'", RelativeLayout.class);
    target.manCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_gender_man_check, "field 'manCheckTv'", TextView.class);
    target.femaleRl = Utils.findRequiredViewAsType(source, R.id.rl_gender_female, "field 'femaleRl'", RelativeLayout.class);
    target.femaleCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_gender_female_check, "field 'femaleCheckTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches here with a null target and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.titleTv = null;
    target.finishTv = null;
    target.nickNameEt = null;
    target.signatureRl = null;
    target.signatureEt = null;
    target.numTv = null;
    target.genderLl = null;
    target.manRl = null;
    target.manCheckTv = null;
    target.femaleRl = null;
    target.femaleCheckTv = null;

    // Cleared last, so the guard above rejects any later unbind call.
    this.target = null;
  }
}
