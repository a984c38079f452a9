/*
 * Connects EditCircleActivity's annotated view fields to views in its layout and clears them
 * again. The constructor looks up each id in source and stores the view in the target's field,
 * passing the field name as the description if the lookup fails. unbind nulls the same fields and
 * drops the target, so each binding can be cleared once.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.belsaren.library.widgets.addpicview.AddPicView;

public class EditCircleActivity_ViewBinding<T extends EditCircleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditCircleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.ll_root, "field 'root'");
    target.addPicView = Utils.findRequiredViewAsType(source, R.id.add_pic_view, "field 'addPicView'", AddPicView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEt'", EditText.class);
    target.typeRoot = Utils.findRequiredViewAsType(source, R.id.rl_edit_circle_type, "field 'typeRoot'", RelativeLayout.class);
    target.typeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_circle_type_title, "field 'typeTitleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_circle_type, "field 'typeTv'", TextView.class);
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'typeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.addPicView = null;
    target.contentEt = null;
    target.typeRoot = null;
    target.typeTitleTv = null;
    target.typeTv = null;
    target.typeIv = null;

    this.target = null;
  }
}
