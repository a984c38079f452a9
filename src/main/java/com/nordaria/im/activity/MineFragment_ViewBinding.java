/*
 * Connects MineFragment's eleven view fields to views in source by id, and clears them again. Each
 * field is looked up as a required view of its declared type, so a layout that lacks one of these
 * ids, or holds a different view type there, stops the binding with an exception. unbind nulls
 * every field and then the stored target, so the fragment keeps no references to the views. A
 * second unbind call throws IllegalStateException.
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

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder{

    protected T target;

    @UiThread
    public MineFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Several field names differ from their ids, for example ll_avatar fills avatarRoot and
        // tv_name fills name. The quoted text names the field in the error message.
        target.root = Utils.findRequiredViewAsType(source,R.id.root,"field 'root'", LinearLayout.class);
        target.avatarRoot = Utils.findRequiredViewAsType(source, R.id.ll_avatar, "field 'avatarRoot'",LinearLayout.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'",EaseImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'",TextView.class);
        target.vipInfo = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'vipInfo'",TextView.class);
        target.recharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'recharge'",LinearLayout.class);
        target.album = Utils.findRequiredViewAsType(source, R.id.rl_album, "field 'album'",RelativeLayout.class);
        target.collect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'collect'",RelativeLayout.class);
        target.blackList = Utils.findRequiredViewAsType(source, R.id.rl_black_list, "field 'blackList'",RelativeLayout.class);
        target.feedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'feedback'",RelativeLayout.class);
        target.setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'setting'",LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared on the last line of unbind, so only the first call gets past this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.root = null;
        target.avatarRoot = null;
        target.avatar = null;
        target.name = null;
        target.vipInfo = null;
        target.recharge = null;
        target.album = null;
        target.collect = null;
        target.blackList = null;
        target.feedback = null;
        target.setting = null;
        this.target = null;
    }
}
