/*
 * Connects MemberRechargeActivity's four view fields to the views with matching ids in source, and
 * clears them again. The constructor fills llContent, tvAliPay, tvWeiPay and rechargeRecyclerView
 * as required views of their declared types. A missing id or a view of the wrong type makes the
 * lookup throw. unbind nulls those fields and the stored target.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class MemberRechargeActivity_ViewBinding<T extends MemberRechargeActivity> implements Unbinder{

    protected T target;

    @UiThread
    public MemberRechargeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
        target.tvAliPay = Utils.findRequiredViewAsType(source, R.id.tvAliPay, "field 'tvAliPay'", TextView.class);
        target.tvWeiPay = Utils.findRequiredViewAsType(source, R.id.tvWeiPay, "field 'tvWeiPay'", TextView.class);
        target.rechargeRecyclerView = Utils.findRequiredViewAsType(source, R.id.rechargeRecyclerView, "field 'rechargeRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call lands here and throws; each
        // binding can be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llContent = null;
        target.tvAliPay = null;
        target.tvWeiPay = null;
        target.rechargeRecyclerView = null;

        // Dropping the activity reference is also what makes a repeated unbind fail above.
        this.target = null;
    }
}
