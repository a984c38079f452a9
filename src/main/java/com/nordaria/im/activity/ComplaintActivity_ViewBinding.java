/*
 * Wires the complaint form's eight views into a ComplaintActivity by id, matching its @BindView
 * fields. These are the loading root, the reason radio group and its four buttons, the picture
 * picker and the content field. The constructor fills each field from the source view and throws
 * if a view is missing or has a different class. unbind nulls them all, and a second call throws
 * because target is already cleared.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.belsaren.library.widgets.addpicview.AddPicView;

public class ComplaintActivity_ViewBinding<T extends ComplaintActivity> implements Unbinder {
  /**
   * Held so that unbind can reach the same fields; becoming null marks the binding as released.
   */
  protected T target;

  @UiThread
  public ComplaintActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If the layout lacks any of these ids, construction stops with an exception, so no field of
    // the activity is left silently null.
    target.loadingRoot = Utils.findRequiredViewAsType(source, R.id.ll_loading_root, "field 'loadingRoot'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_complaint, "field 'radioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.rb_complaint_1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.rb_complaint_2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.rb_complaint_3, "field 'radioButton3'", RadioButton.class);
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.rb_complaint_4, "field 'radioButton4'", RadioButton.class);
    target.addPicView = Utils.findRequiredViewAsType(source, R.id.add_pic_view, "field 'addPicView'", AddPicView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEt'", EditText.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the check above.
    this.target = null;

    target.loadingRoot = null;
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.addPicView = null;
    target.contentEt = null;
  }
}
