/*
 * Connects the six view fields of AddContactActivity to views in the inflated layout by resource
 * ID, and nulls them again on unbind.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;

public class AddContactActivity_ViewBinding<T extends AddContactActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddContactActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type; the quoted
    // field name appears in that error.
    target.root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'root'", FrameLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_note, "field 'editText'", EditText.class);
    target.searchedUserLayout = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'searchedUserLayout'", LinearLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.emptyRoot = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of this method, so a second unbind call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.editText = null;
    target.searchedUserLayout = null;
    target.nameText = null;
    target.recyclerView = null;
    target.emptyRoot = null;

    this.target = null;
  }
}
