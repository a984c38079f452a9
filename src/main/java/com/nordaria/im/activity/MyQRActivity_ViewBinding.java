/*
 * Fills MyQRActivity's view fields from a source view in the constructor and nulls them in unbind,
 * so the activity keeps no view references afterwards. unbind works once, after construction.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

/**
 * Binds the five views used by MyQRActivity. Each is required, so a missing id or a wrong view
 * type throws during setup.
 */
public class MyQRActivity_ViewBinding<T extends MyQRActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MyQRActivity_ViewBinding(T target, View source) {
        this.target = target;

        // root is looked up as a plain View with no type check, unlike the four lookups below,
        // which must find an ImageView or a TextView.
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.qrIv = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'qrIv'", ImageView.class);
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        // The field groupInitialTv is bound to id tv_group_name, so when renaming either one, look
        // this line up by the id.
        target.groupInitialTv = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'groupInitialTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.root = null;
        target.qrIv = null;
        target.headImg = null;
        target.nameTv = null;
        target.groupInitialTv = null;

        // Clearing target is what makes a second unbind throw the check above.
        this.target = null;
    }
}
