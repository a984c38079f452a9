/*
 * Connects twenty-five views of the group details layout to GroupDetailActivity's fields and
 * releases them again. The constructor resolves each ID inside the given source view and casts all
 * but two to the field's declared type. A missing ID or a mismatched type throws with the field
 * name in the message, so the layout and these fields must change together. unbind nulls every
 * field and then the stored target.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.hyphenate.easeui.widget.EaseSwitchButton;

/**
 * 类描述：群组详情;
 */
public class GroupDetailActivity_ViewBinding<T extends GroupDetailActivity> implements Unbinder {
  /**
   * Kept only for unbind; once it is null, the binding counts as released.
   */
  protected T target;

  @UiThread
  public GroupDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // loadingRoot and root are bound as plain View, so no cast is done and any view type at those
    // IDs is accepted.
    target.loadingRoot = Utils.findRequiredView(source, R.id.ll_loading_root, "field 'loadingRoot'");
    // The member grid is EaseUI's expandable grid rather than a stock GridView, so the layout must
    // declare that class at rv_users.
    target.users = Utils.findRequiredViewAsType(source, R.id.rv_users, "field 'users'", EaseExpandGridView.class);
    target.moreUser = Utils.findRequiredViewAsType(source, R.id.ll_more_user, "field 'moreUser'", LinearLayout.class);
    target.nameRoot = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'nameRoot'", RelativeLayout.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'groupName'", TextView.class);
    target.groupQrRoot = Utils.findRequiredViewAsType(source, R.id.rl_group_qr, "field 'groupQrRoot'", RelativeLayout.class);
    // The QR row and the share row each have their own divider, qrLine and shareLine, bound as
    // FrameLayout.
    target.qrLine = Utils.findRequiredViewAsType(source, R.id.fl_group_qr_line, "field 'qrLine'", FrameLayout.class);
    target.groupShareRoot = Utils.findRequiredViewAsType(source, R.id.rl_group_share, "field 'groupShareRoot'", RelativeLayout.class);
    target.shareLine = Utils.findRequiredViewAsType(source, R.id.fl_group_share_line, "field 'shareLine'", FrameLayout.class);
    target.groupAnnouncement = Utils.findRequiredViewAsType(source, R.id.rl_group_announcement, "field 'groupAnnouncement'", RelativeLayout.class);
    target.groupAnnouncementTv = Utils.findRequiredViewAsType(source, R.id.tv_group_announcement, "field 'groupAnnouncementTv'", TextView.class);
    target.groupHistory = Utils.findRequiredViewAsType(source, R.id.rl_group_history, "field 'groupHistory'", RelativeLayout.class);
    target.groupSave = Utils.findRequiredViewAsType(source, R.id.rl_group_save, "field 'groupSave'", RelativeLayout.class);
    // Four toggles (save, no disturbing, stick and show nick) are bound as EaseSwitchButton, so
    // those IDs must hold that widget or the cast fails.
    target.switchButtonSave = Utils.findRequiredViewAsType(source, R.id.sb_save, "field 'switchButtonSave'", EaseSwitchButton.class);
    target.switchButtonNoDisturbing = Utils.findRequiredViewAsType(source, R.id.sb_no_disturbing, "field 'switchButtonNoDisturbing'", EaseSwitchButton.class);
    target.switchButtonStick = Utils.findRequiredViewAsType(source, R.id.sb_stick, "field 'switchButtonStick'", EaseSwitchButton.class);
    target.groupMyName = Utils.findRequiredViewAsType(source, R.id.rl_my_name, "field 'groupMyName'", RelativeLayout.class);
    target.groupMyNameTv = Utils.findRequiredViewAsType(source, R.id.tv_group_my_name, "field 'groupMyNameTv'", TextView.class);
    target.switchButtonShowNick = Utils.findRequiredViewAsType(source, R.id.sb_show_nick, "field 'switchButtonShowNick'", EaseSwitchButton.class);
    target.groupComplaint = Utils.findRequiredViewAsType(source, R.id.rl_group_complaint, "field 'groupComplaint'", RelativeLayout.class);
    target.clearTv = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'clearTv'", TextView.class);
    target.outTv = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'outTv'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.fl_root, "field 'root'");
    // The group-manager row and its divider come last in both binding and release; a new field
    // needs a lookup here and a matching null in unbind.
    target.groupManagerLine = Utils.findRequiredViewAsType(source, R.id.fl_group_manager_line, "field 'groupManagerLine'", FrameLayout.class);
    target.rlGroupManager = Utils.findRequiredViewAsType(source, R.id.rl_group_manager, "field 'rlGroupManager'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingRoot = null;
    target.users = null;
    target.moreUser = null;
    target.nameRoot = null;
    target.groupName = null;
    target.groupQrRoot = null;
    target.qrLine = null;
    target.groupShareRoot = null;
    target.shareLine = null;
    target.groupAnnouncement = null;
    target.groupAnnouncementTv = null;
    target.groupHistory = null;
    target.groupSave = null;
    target.switchButtonSave = null;
    target.switchButtonNoDisturbing = null;
    target.switchButtonStick = null;
    target.groupMyName = null;
    target.groupMyNameTv = null;
    target.switchButtonShowNick = null;
    target.groupComplaint = null;
    target.clearTv = null;
    target.outTv = null;
    target.root = null;
    target.groupManagerLine = null;
    target.rlGroupManager = null;

    // Clearing target last lets the null check above detect repeated unbinds.
    this.target = null;
  }
}
