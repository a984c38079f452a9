/*
 * Connects the views of the other-user profile layout to the fields of a UserInfoOtherActivity,
 * and later detaches them. The constructor looks up each view by resource id inside source and
 * stores it on the target. unbind sets each of those fields back to null, so the two lists must
 * stay in step whenever a view field is added or removed. The binding holds on to the target until
 * unbind runs, and after that the object cannot be used again.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.hyphenate.easeui.widget.EaseSwitchButton;

public class UserInfoOtherActivity_ViewBinding<T extends UserInfoOtherActivity> implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind clears it, and that null
     * is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public UserInfoOtherActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading_root, "field 'loading'", LinearLayout.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
        // Field names and ids do not always match: nickNameTv comes from tv_name_backups, tagsRoot
        // from rl_mark, and boovIdRl and boovIdTv from the boovi ids. Search the layout by id, not
        // by field name, when editing.
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name_backups, "field 'nickNameTv'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.rl_remark, "field 'remark'", RelativeLayout.class);
        target.tagsRoot = Utils.findRequiredViewAsType(source, R.id.rl_mark, "field 'tagsRoot'", RelativeLayout.class);
        target.circleRoot = Utils.findRequiredViewAsType(source, R.id.rl_circle, "field 'circleRoot'", RelativeLayout.class);
        //权限可见
        target.linePermission = Utils.findRequiredView(source, R.id.line_permission, "field 'linePermission'");
        target.circlePermissionRoot = Utils.findRequiredViewAsType(source, R.id.rl_circle_permission, "field 'circlePermissionRoot'", RelativeLayout.class);
        target.circlePermissionTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_circle_permission_type, "field 'circlePermissionTypeTv'", TextView.class);

        target.moreInfo = Utils.findRequiredViewAsType(source, R.id.rl_more_info, "field 'moreInfo'", RelativeLayout.class);
        target.introRoot = Utils.findRequiredViewAsType(source, R.id.rl_intro, "field 'introRoot'", RelativeLayout.class);
        target.shareContact = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'shareContact'", RelativeLayout.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.sw_black, "field 'switchButton'", EaseSwitchButton.class);
        target.sendMessage = Utils.findRequiredViewAsType(source, R.id.ll_send_message, "field 'sendMessage'", LinearLayout.class);
        target.typeInfo = Utils.findRequiredViewAsType(source, R.id.type_info, "field 'typeInfo'", TextView.class);
        target.infoIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'infoIcon'", ImageView.class);

        // The divider lines are fetched as plain View with no type check, so any widget class in
        // the layout is accepted for them.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line0 = Utils.findRequiredView(source, R.id.line0, "field 'line0'");
        target.boovIdRl = Utils.findRequiredViewAsType(source, R.id.rl_boovi_id, "field 'boovIdRl'", RelativeLayout.class);
        target.boovIdTv = Utils.findRequiredViewAsType(source, R.id.tv_boovi_id, "field 'boovIdTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local first and throws IllegalStateException if it is already
        // null, which is how a repeated unbind is reported.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor has a matching line here. Clearing them lets the
        // activity drop its references to the view tree.
        target.scrollView = null;
        target.loading = null;
        target.avatar = null;
        target.name = null;
        target.nickNameTv = null;
        target.info = null;
        target.remark = null;
        target.tagsRoot = null;
        target.circleRoot = null;
        target.linePermission = null;
        target.circlePermissionRoot = null;
        target.circlePermissionTypeTv = null;
        target.moreInfo = null;
        target.introRoot = null;
        target.shareContact = null;
        target.switchButton = null;
        target.sendMessage = null;
        target.typeInfo = null;
        target.infoIcon = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.line0 = null;
        target.boovIdRl = null;
        target.boovIdTv = null;

        // Nulling the target last both releases the activity and arms the already-cleared check
        // above.
        this.target = null;
    }
}
