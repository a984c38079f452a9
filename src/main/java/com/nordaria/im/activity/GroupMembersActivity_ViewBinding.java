/*
 * Finds six views in the source view, checks each against its expected type, and stores them in
 * the activity's fields. unbind nulls the same six fields and the activity reference, so the
 * binding holds no views afterwards.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.hyphenate.easeui.widget.EaseContactList;

public class GroupMembersActivity_ViewBinding<T extends GroupMembersActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupMembersActivity_ViewBinding(T target, View source) {
    this.target = target;

    // memberList must be an EaseContactList and llGroupAddRoot a LinearLayout.
    target.memberListLayout = Utils.findRequiredViewAsType(source, R.id.memberList, "field 'memberListLayout'", EaseContactList.class);
    // The four text views are all required; a missing id stops binding with an exception that
    // names the field.
    target.tvAddMember = Utils.findRequiredViewAsType(source, R.id.tvAddMember, "field 'tvAddMember'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tvGroup, "field 'tvGroup'", TextView.class);
    target.llGroupAddRoot = Utils.findRequiredViewAsType(source, R.id.llGroupAddRoot, "field 'llGroupAddRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is cleared here, so a view added above needs a matching
    // line.
    target.memberListLayout = null;
    target.tvAddMember = null;
    target.tvCancel = null;
    target.tvComplete = null;
    target.tvGroup = null;
    target.llGroupAddRoot = null;

    this.target = null;
  }
}
