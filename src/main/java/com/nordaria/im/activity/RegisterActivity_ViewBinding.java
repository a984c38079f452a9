/*
 * Connects RegisterActivity's @BindView fields to views in the given root and clears them again.
 * The constructor looks up each id and casts it to the field's type. unbind sets every field and
 * the stored target back to null. Calls must go constructor first, then unbind exactly once.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or has the wrong type, and the error
        // message names the field it was for.
        target.root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'root'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.rootAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'rootAgreement'", LinearLayout.class);
        target.codeTv = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'codeTv'", TextView.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEt'", EditText.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.agreementTv = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'agreementTv'", TextView.class);
        target.invitationCodeRoot = Utils.findRequiredViewAsType(source, R.id.ll_invitation_code, "field 'invitationCodeRoot'", LinearLayout.class);
        target.invitationCodeEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'invitationCodeEt'", EditText.class);
        // The divider is stored as a plain View, so no cast is needed.
        target.invitationCodeLine = Utils.findRequiredView(source, R.id.line_invitation_code, "field 'invitationCodeLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.root = null;
        target.title = null;
        target.rootAgreement = null;
        target.codeTv = null;
        target.phoneEt = null;
        target.btnNext = null;
        target.agreementTv = null;
        target.invitationCodeRoot = null;
        target.invitationCodeEt = null;
        target.invitationCodeLine = null;
        // Dropping the reference lets the activity be freed and makes the check above catch any
        // repeat call.
        this.target = null;
    }
}
