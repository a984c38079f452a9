/*
 * Butter Knife binding for SettingActivity. The constructor looks up each annotated view by id in
 * the given source view and writes it into the activity's fields, and unbind clears those fields
 * again. The activity's listener and switch setup rely on these fields being filled first.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.hyphenate.easeui.widget.EaseSwitchButton;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout, naming the field from the
    // string in its message; the AsType variants also cast the view to the given class.
    target.rlAbout = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout'");
    target.logoutTv = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'logoutTv'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.ll_root, "field 'root'");
    target.rlClear = Utils.findRequiredView(source, R.id.rl_clear, "field 'rlClear'");
    target.rlClearMessages = Utils.findRequiredView(source, R.id.rl_clear_message, "field 'rlClearMessages'");
    target.notifitionSwitch = Utils.findRequiredViewAsType(source, R.id.sb_new_notifition, "field 'notifitionSwitch'", EaseSwitchButton.class);
    target.notifityRl = Utils.findRequiredViewAsType(source, R.id.rl_new_notifition, "field 'notifityRl'", RelativeLayout.class);
    target.changePswRl = Utils.findRequiredViewAsType(source, R.id.rl_change_psw, "field 'changePswRl'", RelativeLayout.class);
    target.languageRoot = Utils.findRequiredViewAsType(source, R.id.rl_language, "field 'languageRoot'", RelativeLayout.class);
    target.informationRoot = Utils.findRequiredViewAsType(source, R.id.rl_information, "field 'informationRoot'", RelativeLayout.class);
    target.notificationRoot = Utils.findRequiredViewAsType(source, R.id.rl_notification, "field 'notificationRoot'", RelativeLayout.class);
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'agreementTv'", TextView.class);
    target.privacyTv = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'privacyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, after target was cleared, fails at once instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlAbout = null;
    target.logoutTv = null;
    target.tvVersionName = null;
    target.root = null;
    target.rlClear = null;
    target.rlClearMessages = null;
    target.notifitionSwitch = null;
    target.notifityRl = null;
    target.changePswRl = null;
    target.languageRoot = null;
    target.informationRoot = null;
    target.notificationRoot = null;
    target.agreementTv = null;
    target.privacyTv = null;

    // Dropping the target reference lets the activity be collected and marks this binding as
    // cleared.
    this.target = null;
  }
}
