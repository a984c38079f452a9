/*
 * Attaches the four views of the intro layout to a UserIntroActivity and clears them again in
 * unbind. Each lookup throws if its id is missing from source or the view has another type. Each
 * field set in the constructor is reset to null on unbind.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class UserIntroActivity_ViewBinding<T extends UserIntroActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UserIntroActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.finishTv = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'finishTv'", TextView.class);
        target.introEt = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'introEt'", EditText.class);
        target.numTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.root = null;
        target.finishTv = null;
        target.introEt = null;
        target.numTv = null;

        this.target = null;
    }
}
