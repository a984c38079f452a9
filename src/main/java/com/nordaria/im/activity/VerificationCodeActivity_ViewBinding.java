/*
 * Attaches the five views of the verification layout to a VerificationCodeActivity and resets them
 * to null in unbind. Each lookup throws if its id is missing from source or the view is not of the
 * requested type. That includes the custom VerificationCodeEditText used for the code input.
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
import com.belsaren.library.widgets.inputcode.VerificationCodeEditText;

public class VerificationCodeActivity_ViewBinding<T extends VerificationCodeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VerificationCodeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'root'", LinearLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.code, "field 'editText'", VerificationCodeEditText.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
        target.tvCountDownTimer = Utils.findRequiredViewAsType(source, R.id.tvCountDownTimer, "field 'tvCountDownTimer'", TextView.class);
        target.tvNoCode = Utils.findRequiredViewAsType(source, R.id.tvNoCode, "field 'tvNoCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Throws on a second call, since the first one leaves target null.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Once these fields are null, the countdown's onTick sees tvNoCode as null and returns
        // early instead of updating the views.
        target.root = null;
        target.editText = null;
        target.phoneTv = null;
        target.tvCountDownTimer =null;
        target.tvNoCode=null;

        this.target = null;
    }
}
