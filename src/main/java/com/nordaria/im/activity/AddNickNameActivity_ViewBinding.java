/*
 * Wires the nickname EditText of the given view into the activity's nickEt field and clears it
 * again on unbind. The constructor fails if the layout has no et_nick view. Unbind drops both the
 * field and the target, so calling it twice throws.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

/**
 * Binds the nickname field of AddNickNameActivity; the layout must hold an EditText et_nick.
 */
public class AddNickNameActivity_ViewBinding<T extends AddNickNameActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddNickNameActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.nickEt = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'nickEt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nickEt = null;

        this.target = null;
    }
}
